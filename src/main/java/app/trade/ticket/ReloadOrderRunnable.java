/*
 * Runnable that makes the current popover non-cancelable when one exists, then shows orderDialog
 * as a popover, passing w and y and Direction.None.
 */
package app.trade.ticket;

import app.ui.widget.dialog.Direction;

public class ReloadOrderRunnable implements Runnable {

	public final TradeTicketFragment screen;
	public final int w;
	public final int y;

	public ReloadOrderRunnable(TradeTicketFragment screen, int w, int y) {
		this.screen = screen;
		this.w = w;
		this.y = y;
	}

	@Override
	public void run() {
		if (screen.popover != null) screen.popover.setCancelable(false);
		screen.showPopoverFragment(screen.orderDialog, null, w, y, Direction.None, true, true);
	}
}
