/*
 * Runnable that calls setPendingClose on the watchlist fragment passed to its constructor each
 * time it runs.
 */
package app.norsalio;

import app.ui.bottombar.WatchlistFragment;

public class ItemRefreshTask implements Runnable {
    public final WatchlistFragment target;

    public ItemRefreshTask(NorsaLioCtrl norsaLioCtrl, WatchlistFragment watchlistFragment) {
        this.target = watchlistFragment;
    }

    @Override
    public void run() {
        this.target.setPendingClose();
    }
}
