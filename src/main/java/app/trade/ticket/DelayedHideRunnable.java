/*
 * Runnable that clears a TradeTicketFragment's loading state by calling setLoading(false), posted
 * 500 ms after ShowFragmentRunnable shows the entry screen.
 */
package app.trade.ticket;

public class DelayedHideRunnable implements Runnable {

	public final TradeTicketFragment screen;

	public DelayedHideRunnable(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		this.screen.setLoading(false);
	}
}
