/*
 * Runnable that restyles a text view from a number without touching its text, delegating to
 * ColorHelper.applyStyle; AnimatedTextRow posts it to the UI thread.
 */
package app.numpad;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class NumberFormatTask implements Runnable
{
    public final TextView view;
    public final CellStyle style;
    public final Number number;
    public final boolean animate;

    public NumberFormatTask(AnimatedTextRow row, TextView view, CellStyle style, Number number, boolean animate)
    {
        this.view = view;
        this.style = style;
        this.number = number;
        this.animate = animate;
    }

    @Override
    public void run()
    {
        if (view != null)
        {
            // Nothing happens for a null view, for CellStyle.None or for a null number; all three
            // checks must pass before ColorHelper runs.
            if (style != CellStyle.None)
            {
                if (number != null)
                    ColorHelper.applyStyle(style, view, number, animate);
            }
        }
    }
}
