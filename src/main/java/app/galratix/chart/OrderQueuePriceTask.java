/*
 * Writes a price cell's text in an order queue view and styles it when run; null text is shown as
 * empty, and empty text gets no styling.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;
import app.compat.StringUtils;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class OrderQueuePriceTask implements Runnable {

    public final UCOrderQueueView queueView;
    public final TextView textView;
    public final String text;
    public final double price;
    public final boolean highlight;

    public OrderQueuePriceTask(UCOrderQueueView queue, TextView textView, String text, double price, boolean highlight) {
        this.queueView = queue;
        this.textView = textView;
        this.text = text;
        this.price = price;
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
            CellStyle cellStyle;
            TextView styledView;
            // Here isVnLayout is checked before usePanelStyle, the reverse of OrderQueueColorTask,
            // so a VN layout cell gets StylePrevUpDown against price even when panel style is on.
            if (this.queueView.isVnLayout) {
                cellStyle = CellStyle.StylePrevUpDown;
                styledView = this.textView;
                ColorHelper.applyStyle(cellStyle, styledView, this.price, this.highlight);
            } else {
                if (UCOrderQueueView.usePanelStyle) {
                    cellStyle = CellStyle.ValSub;
                } else {
                    cellStyle = CellStyle.StyleVal;
                }

                styledView = this.textView;
                // Outside VN layout no price is passed: the null cast to Double picks the
                // applyStyle overload that takes a Double.
                ColorHelper.applyStyle(cellStyle, styledView, (Double) null, this.highlight);
            }
        }

    }
}
