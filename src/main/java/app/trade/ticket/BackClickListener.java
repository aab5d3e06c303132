package app.trade.ticket;

import android.view.View;

/**
 * The back button leaves the confirm step and returns to the entry panel with the order kept.
 */
public class BackClickListener implements View.OnClickListener {
    public final TradeTicketFragment screen;

    public BackClickListener(TradeTicketFragment panel) {
        screen = panel;
    }

    @Override
    public void onClick(View v) {
        screen.resetTicket(false);
    }
}
