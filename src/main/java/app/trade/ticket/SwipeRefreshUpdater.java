/*
 * Syncs the ticket's pull-to-refresh control and overlay state. Pull-to-refresh is enabled only
 * while the network is ready, and its spinner follows the refreshing flag. The overlay flag is
 * stored on the fragment first, then handed to a WorkspaceLayoutAttacher posted through
 * runOnUiThread.
 */
package app.trade.ticket;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.format.StockHelper;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class SwipeRefreshUpdater implements Runnable
{
    @Override
    public void run()
    {
        SwipeRefreshLayout swipeRefresh = screen.views.swipeRefresh;
        if (swipeRefresh != null)
        {
            swipeRefresh.setEnabled(screen.isNetworkReady());
            screen.views.swipeRefresh.setRefreshing(refreshing);
        }

        screen.isOverlayShown = showing;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(screen, showing), screen.activity);
    }

    public SwipeRefreshUpdater(TradeTicketFragment parent, boolean isRefreshing, boolean visible)
    {
        screen = parent;

        refreshing = isRefreshing;
        showing = visible;
    }

    public final TradeTicketFragment screen;
    public final boolean refreshing;
    public final boolean showing;
}
