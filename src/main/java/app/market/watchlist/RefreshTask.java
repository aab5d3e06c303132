/*
 * Runnable that sets the table's refreshing indicator from network readiness, stores the overlay
 * flag on the owner, then posts a workspace layout attach on the UI thread that reads the stored
 * flag.
 */
package app.market.watchlist;

import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.format.StockHelper;

public class RefreshTask implements Runnable {
    public final TopRankFragment owner;
    public final boolean overlayShown;

    public RefreshTask(TopRankFragment owner1, boolean overlayShown)
    {
        this.owner = owner1;
        this.overlayShown = overlayShown;
    }

    @Override
    public void run() {
        if (owner.tableView != null)
            owner.tableView.setRefreshing(owner.isNetworkReady());
        owner.isOverlayShown = overlayShown;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(owner, owner.isOverlayShown), owner.activity);
    }
}
