package app.trade.ticket;

import android.view.View;

/**
 * Futures symbols have no bid/offer ratio bar or preset orders on the ticket.
 */
public class FuturesModeRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final boolean futures;

    public FuturesModeRunnable(TradeTicketFragment panel, boolean futures) {
        screen = panel;
        this.futures = futures;
    }

    @Override
    public void run() {
        if (screen.views.bidOfferBar != null) screen.views.bidOfferBar.setVisibility(futures ? View.GONE : View.VISIBLE);
        if (screen.views.presetButton != null && futures) screen.views.presetButton.setVisibility(View.GONE);
    }
}
