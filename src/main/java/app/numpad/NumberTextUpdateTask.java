/*
 * Runnable that sets a text view's text and then colors it for a number through
 * ColorHelper.applyStyle; AnimatedTextRow posts it to the UI thread.
 */
package app.numpad;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class NumberTextUpdateTask implements Runnable
{
    public final TextView view;
    public final String text;
    public final CellStyle style;
    public final Number number;
    public final boolean animate;

    public NumberTextUpdateTask(AnimatedTextRow row, TextView view, String text, CellStyle style, Number number, boolean animate)
    {
        this.view = view;
        this.text = text;
        this.style = style;
        this.number = number;
        this.animate = animate;
    }

    @Override
    public void run()
    {
        if (view != null)
        {
            // A null text is shown as an empty string, so the old text is cleared.
            view.setText(text != null ? text : "");
            // The text is set even when the style is None or the number is null; only the styling
            // is skipped.
            if (style != CellStyle.None)
            {
                if (number != null)
                    ColorHelper.applyStyle(style, view, number, animate);
            }
        }
    }
}
