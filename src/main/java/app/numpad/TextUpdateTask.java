/*
 * Runnable that sets a text view's text and, unless the style is None, applies that style through
 * ColorHelper without any number.
 */
package app.numpad;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class TextUpdateTask implements Runnable
{
    public final TextView view;
    public final String text;
    public final CellStyle style;
    public final boolean animate;

    public TextUpdateTask(AnimatedTextRow row, TextView view, String text, CellStyle style, boolean animate)
    {
        this.view = view;
        this.text = text;
        this.style = style;
        this.animate = animate;
    }

    @Override
    public void run()
    {
        if (view != null)
        {
            // A null text becomes an empty string.
            view.setText(text != null ? text : "");
            // This uses the applyStyle overload that takes the animate flag followed by a constant
            // false, not a number.
            if (style != CellStyle.None)
                ColorHelper.applyStyle(style, view, animate, false);
        }
    }
}
