/*
 * Runnable that shows or hides the owner's refresh spinner, enables pull-to-refresh only while the
 * owner reports the network ready, and records the shown state in isOverlayShown.
 */
package app.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.format.StockHelper;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class SwipeRefreshUpdater implements Runnable {
    public final QuoteHKFragment owner;
    public final boolean visible;

    public SwipeRefreshUpdater(QuoteHKFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        SwipeRefreshLayout swipeRefreshLayout = owner.views.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(owner.isNetworkReady());
            owner.views.swipeRefreshLayout.setRefreshing(visible);
        }

        // The flag is set even when no swipe layout exists. It is then passed in a
        // WorkspaceLayoutAttacher, with the owner's activity, to StockHelper.runOnUiThread.
        owner.isOverlayShown = visible;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(owner, owner.isOverlayShown), owner.activity);
    }
}
