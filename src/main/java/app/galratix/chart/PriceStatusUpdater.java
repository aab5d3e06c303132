/*
 * Applies a status code to a price-change view, restyling it only when the code differs from the
 * last one applied.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import app.format.CellStyle;
import app.format.ColorHelper;

public class PriceStatusUpdater implements Runnable {

    public final UCPriceChgViewV2 view;
    public final short value;

    public PriceStatusUpdater(UCPriceChgViewV2 view, short value) {
        this.view = view;
        this.value = value;
    }

    public void run() {
        if(this.view.viewHolder == null) {
            return;
        } else {
            // lastCode remembers the code that was last applied, so a repeated code returns
            // without restyling. It is not touched while the view has no holder.
            if(this.view.lastCode == this.value) {
                return;
            }

            this.view.lastCode = this.value;
            // The short code is passed to applyStyle with the CE_FL style, and the whole view, not
            // one label, is styled.
            ColorHelper.applyStyle(CellStyle.CE_FL, this.view, this.value, false);
        }
    }
}
