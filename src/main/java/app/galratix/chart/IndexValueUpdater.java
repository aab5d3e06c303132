/*
 * Sets one text view's text and, when a number is supplied, styles the view by that number through
 * ColorHelper.applyStyle with the given cell style and flag.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

public class IndexValueUpdater implements Runnable {
    public final boolean flag;
    public final Number number;
    public final String text;
    public final TextView view;
    public final CellStyle style;

    public IndexValueUpdater(UCIndexPriceChgView indexView, TextView view, String text, Number number, CellStyle style, boolean flag) {
        this.view = view;
        this.text = text;
        this.number = number;
        this.style = style;
        this.flag = flag;
    }

    public void run() {
        // A null target view makes the whole run a no-op.
        if(this.view == null) {
            return;
        } else {
            String value = this.text;
            // Null text clears the view to an empty string instead of passing null to setText.
            if(value == null) {
                value = "";
            }

            this.view.setText(value);
            // Styling needs both the original text and the number to be non-null. A null text
            // clears the view but leaves whatever color it had before.
            if(this.text != null) {
                Number number = this.number;
                if(number != null) {
                    ColorHelper.applyStyle(this.style, this.view, number, this.flag);
                }
            }

        }
    }
}
