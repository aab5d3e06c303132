/*
 * Writes a text into a price view's change label and colors the view's container with the heatmap
 * style for the given change.
 */
package app.galratix.chart;

import app.format.CellStyle;
import app.format.ColorHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public class PriceTextUpdater implements Runnable {

    public final double change;
    public final String text;
    public final UCPriceChgViewV2 view;

    public PriceTextUpdater(UCPriceChgViewV2 view, String text, double change) {
        this.view = view;
        this.text = text;
        this.change = change;
    }

    @Override
    public void run() {
        PriceChgViewHolder holder = this.view.viewHolder;
        if(holder == null) {
            return;
        }

        // The text goes into the change label here, unlike PriceChgTextUpdater, which writes the
        // value label.
        if(holder.changeView != null) {
            holder.changeView.setText(this.text);
        }
        // The container's coloring depends only on the change value, with the flag always off.
        ColorHelper.applyStyle(CellStyle.StyleHeatmap10, this.view.viewHolder.container, this.change, false);
    }
}
