/*
 * Sets a text view's text and, unless the color is Integer.MIN_VALUE, its text color.
 */
package app.galratix.chart;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

public class TextColorUpdater implements Runnable {
    public final String text;
    public final int color;
    public final TextView view;

    public TextColorUpdater(UCIndexPriceChgView indexView, TextView view, String text, int color) {
        this.view = view;
        this.text = text;
        this.color = color;
    }

    public void run() {
        // A null target view makes the run do nothing.
        if(this.view == null) {
            return;
        } else {
            String value = this.text;
            // Null text becomes an empty string, so the view is cleared instead of receiving null.
            // The color rule below still applies.
            if(value == null) {
                value = "";
            }

            this.view.setText(value);
            int textColor = this.color;
            // Integer.MIN_VALUE leaves the current text color unchanged
            if(textColor != Integer.MIN_VALUE) {
                this.view.setTextColor(textColor);
            }

        }
    }
}
