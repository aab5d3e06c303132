package app.trade.ticket;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.ViewIds;

/**
 * Puts the confirm panel in the ticket's order frame, in place of the entry panel, once an order
 * has passed the ticket's checks.
 */
public class Trade_beginSubmit implements Runnable {
    public final TradeTicketFragment screen;

    public Trade_beginSubmit(TradeTicketFragment panel) {
        screen = panel;
    }

    @Override
    public void run() {
        if (screen.confirmPanel == null) return;
        final FragmentManager fragmentManager = screen.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewIds.frame_trade, screen.confirmPanel);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
