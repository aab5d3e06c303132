package app.trade.ticket;

import android.view.View;

/**
 * Shows the loading view while loading (only when the network is ready); the pull-to-refresh
 * spinner stops once loading ends.
 */
public class LoadingStateRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final boolean visible;
    public final boolean loading;

    public LoadingStateRunnable(TradeTicketFragment panel, boolean visible, boolean loading) {
        screen = panel;
        this.visible = visible;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (screen.views.loadingView != null) {
            screen.views.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (screen.views.swipeRefresh != null && !loading) {
            screen.views.swipeRefresh.setRefreshing(false);
        }
    }
}
