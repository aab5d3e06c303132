/*
 * Applies a price text and its change coloring to a price-change view. The text goes into the
 * value label; the arrow, name, value and change labels are then styled from one change value and
 * flag. Nothing happens if the view has no view holder yet.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public class PriceChgTextUpdater implements Runnable {
    public final boolean flag;
    public final double change;
    public final String text;
    public final UCPriceChgViewV2 view;

    public PriceChgTextUpdater(UCPriceChgViewV2 view, String text, double change, boolean flag) {
        this.view = view;
        this.text = text;
        this.change = change;
        this.flag = flag;
    }

    public void run() {
        PriceChgViewHolder holder = this.view.viewHolder;
        if (holder == null) {
            return;
        }
        TextView valueView = holder.valueView;
        // Only the value label receives the text; the change label is restyled but keeps its text.
        if (valueView != null) {
            valueView.setText(this.text);
        }

        // The arrow is always styled with the flag off, while the labels below receive the
        // caller's flag.
        ColorHelper.applyStyle(CellStyle.UpDownArrow, this.view.viewHolder.arrowView, this.change, false);
        // A highlighted view keeps its name label color; only a view that is not highlighted gets
        // the name restyled.
        if (!this.view.highlighted) {
            ColorHelper.applyStyle(CellStyle.UpDownNoChg, this.view.viewHolder.nameView, this.change, this.flag);
        }

        // The value and change labels share one style, change and flag, so they always color
        // alike.
        CellStyle noChgStyle = CellStyle.UpDownNoChg;
        TextView value = this.view.viewHolder.valueView;
        double change = this.change;
        boolean flag = this.flag;
        ColorHelper.applyStyle(noChgStyle, value, change, flag);
        ColorHelper.applyStyle(noChgStyle, this.view.viewHolder.changeView, change, flag);
    }
}
