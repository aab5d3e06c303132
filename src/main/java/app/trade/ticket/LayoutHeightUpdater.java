/*
 * Shows or removes the order ticket's option and extra layouts and sizes the content root to fit
 * them. The height is the sum of the shown layouts' heights plus a fixed base. It is cached in the
 * fragment's lastEvent, so the root's params are touched only when the total changes.
 */
package app.trade.ticket;

import android.view.View;
import android.view.ViewGroup;

import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class LayoutHeightUpdater implements Runnable {
    public final OrderTicketFragment orderScreen;

    public final boolean visible;

    public final boolean hasExtra;

    public LayoutHeightUpdater(OrderTicketFragment orderScreen, boolean visible, boolean hasExtra) {
        this.orderScreen = orderScreen;
        this.visible = visible;
        this.hasExtra = hasExtra;
    }

    @Override
    public void run() {
        // extra height of the optional layouts, if shown
        int gtd = 0;
        ViewGroup.LayoutParams lp = null;
        if (this.orderScreen.views.optionLayout != null) {
            this.orderScreen.views.optionLayout.setVisibility(this.visible? View.VISIBLE : View.GONE);
            lp = this.orderScreen.views.optionLayout.getLayoutParams();
            // Only a shown layout that has layout params adds its height; a hidden one adds zero.
            gtd += (this.visible && lp != null)? lp.height : 0;
        }
        if (this.orderScreen.views.extraLayout != null) {
            this.orderScreen.views.extraLayout.setVisibility(this.hasExtra? View.VISIBLE : View.GONE);
            lp = this.orderScreen.views.extraLayout.getLayoutParams();
            gtd += (this.hasExtra && lp != null)? lp.height : 0;
        }
        // full height
        int layoutHeight = (WatchlistFragment.IsVietnam? 650 : 560) - 50;
        int full = gtd + StockHelper.dpToPx(layoutHeight);
        boolean changed = false;
        // check if need update
        if (this.orderScreen.lastEvent != full) {
            this.orderScreen.lastEvent = full;
            changed = true;
        }
        if (changed) {
            ViewGroup.LayoutParams height = (this.orderScreen.contentViews.root != null)? this.orderScreen.contentViews.root.getLayoutParams() : null;
            if (height != null) {
                height.height = full;
            }
        }
    }
}
