/*
 * Applies one visibility, fixed at construction, to the ticket screen's refresh button and query
 * time caption and value, as a Runnable that can be posted and run later.
 */
package app.trade.ticket;

import android.view.View;

/**
 * The query time and the refresh button show only while the network is ready.
 */
public class QueryTimeRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final boolean visible;

    public QueryTimeRunnable(TradeTicketFragment panel, boolean visible) {
        screen = panel;
        this.visible = visible;
    }

    @Override
    public void run() {
        // GONE frees the hidden views' layout space; any view still null is skipped.
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (screen.views.refreshButton != null) screen.views.refreshButton.setVisibility(visibility);
        if (screen.views.queryTimeCaption != null) screen.views.queryTimeCaption.setVisibility(visibility);
        if (screen.views.queryTimeValue != null) screen.views.queryTimeValue.setVisibility(visibility);
    }
}
