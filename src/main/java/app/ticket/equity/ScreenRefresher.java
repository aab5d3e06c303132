/*
 * Runnable that shows the screen's order panel through the screen's overlay call when run.
 */
package app.ticket.equity;

public class ScreenRefresher implements Runnable {

	public final TicketEquityFragment screen;

	public ScreenRefresher(TicketEquityFragment screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.showOverlay(screen.orderPanel);
	}
}
