/*
 * Runnable that resets the screen's update caption and delay remark text, refreshes the query
 * time, then has each visible watchlist fragment reapply its settings with argument 2.
 */
package app.norsalio;

import app.ui.StringRes;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class UpdateDelayRefreshTask implements Runnable {
    public final NorsaLioCtrl screen;

    public UpdateDelayRefreshTask(NorsaLioCtrl norsaLioCtrl) {
        this.screen = norsaLioCtrl;
    }

    @Override
    public void run() {
        WatchlistFragment fragment;
        if (this.screen.queryTimeCaption != null) {
            this.screen.queryTimeCaption.setText(StockHelper.getResString(StringRes.LBL_UPD));
            // updateQueryTime runs only when the caption view is present; a null caption skips
            // both the caption text and the time refresh.
            this.screen.updateQueryTime();
        }
        if (this.screen.delayLabel != null) {
            this.screen.delayLabel.setText(StringRes.LBL_UPDATE_DELAY_REMARK);
        }
        // Each entry is cast to WatchlistFragment, so the list must hold only that type or null.
        for (int i = 0; i < this.screen.visibleWorkspaces.size(); i++) {
            fragment = (WatchlistFragment) this.screen.visibleWorkspaces.get(i);
            if (fragment != null) {
                fragment.applySettings(2);
            }
        }
    }
}
