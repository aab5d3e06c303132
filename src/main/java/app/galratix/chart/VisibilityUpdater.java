/*
 * Shows or hides a price-change view's container, recording the requested state in the view's
 * animateChanges field so repeated requests return early.
 */
package app.galratix.chart;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public class VisibilityUpdater implements Runnable {

    public final UCPriceChgViewV2 view;
    public final boolean visible;

    public VisibilityUpdater(UCPriceChgViewV2 view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    public void run() {
        PriceChgViewHolder holder = this.view.viewHolder;
        if(holder != null) {
            // animateChanges acts as the last-applied visibility. An equal request returns, and a
            // new one is recorded even when the container is missing.
            if(this.view.animateChanges == this.visible) {
                return;
            }

            this.view.animateChanges = this.visible;
            View container = holder.container;
            if(container != null) {
                if(this.visible) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the container's layout space, so hiding it does not shift
                    // neighbouring views as GONE would.
                    container.setVisibility(View.INVISIBLE);
                }

            }
        }
    }
}
