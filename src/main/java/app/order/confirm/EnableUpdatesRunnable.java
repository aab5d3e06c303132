/*
 * Clears the fragment's overlay flag, then queues a WorkspaceLayoutAttacher built with false to
 * run on the UI thread through the fragment's activity.
 */
package app.order.confirm;

import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.format.StockHelper;

public class EnableUpdatesRunnable implements Runnable {
    public final SubTicketFragment fragment;

    public EnableUpdatesRunnable(SubTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // SubTicketFragment is assignable to WatchlistFragment, so the flag and activity used here
        // are the inherited ones.
        WatchlistFragment watchlist = this.fragment;
        watchlist.isOverlayShown = false;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(watchlist, false),
                watchlist.activity);
    }
}
