package app.trade.ticket;

import android.view.View;

/**
 * The refresh button asks for the bound stock again.
 */
public class RefreshRunnable1 implements View.OnClickListener {
    public final TradeTicketFragment screen;

    public RefreshRunnable1(TradeTicketFragment panel) {
        screen = panel;
    }

    @Override
    public void onClick(View v) {
        screen.onRetryClick();
    }
}
