/*
 * Sets a plain order queue cell's text and, unless the text is empty, applies StyleVal with
 * highlight; null text is shown as an empty string.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;
import app.compat.StringUtils;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class OrderQueueTextTask implements Runnable {
    public final TextView textView;
    public final String text;
    public final boolean highlight;

    public OrderQueueTextTask(UCOrderQueueView queue, TextView textView, String text, boolean highlight) {
        this.textView = textView;
        this.text = text;
        this.highlight = highlight;
    }

    public void run() {
        TextView target = this.textView;
        String value = this.text;
        if (value == null) {
            value = "";
        }

        target.setText(value);
        if (!StringUtils.isEmpty(this.text)) {
            // Casting null to Short selects the applyStyle overload that takes a Short and passes
            // no value to compare against.
            ColorHelper.applyStyle(CellStyle.StyleVal, this.textView, (Short) null, this.highlight);
        }
    }
}
