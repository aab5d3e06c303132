package app.trade.ticket;

import android.view.View;

/**
 * The refresh button asks for the bound stock again.
 */
public class RetryClickListener implements View.OnClickListener {
    public final TradeTicketFragment screen;

    public RetryClickListener(TradeTicketFragment panel) {
        screen = panel;
    }

    @Override
    public void onClick(View v) {
        screen.onRetryClick();
    }
}
