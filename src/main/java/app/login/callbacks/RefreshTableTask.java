/*
 * Runnable that sets the table's refresh indicator from the fragment's network readiness and
 * stores the overlay flag on the fragment. It then posts a WorkspaceLayoutAttacher, built with
 * that flag, to the UI thread.
 */
package app.login.callbacks;

import app.format.StockHelper;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class RefreshTableTask implements Runnable {
    public final WatchlistFragment screen;
    public final boolean visible;

    public RefreshTableTask(WatchlistFragment Screen, boolean Visible) {
        screen = Screen;
        visible = Visible;
    }

    @Override
    public void run() {
        if (screen.tableView != null) {
            screen.tableView.setRefreshing(screen.isNetworkReady());
        }
        screen.isOverlayShown = visible;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(screen, screen.isOverlayShown), screen.activity);
    }
}
