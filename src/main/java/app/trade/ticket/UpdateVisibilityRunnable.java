/*
 * Runnable that shows divider2 and stockDataViewRight only when the ticket is for a warrant or a
 * future and otherwise hides them with GONE, skipping any view that is not bound.
 */
package app.trade.ticket;

import android.view.View;

public class UpdateVisibilityRunnable implements Runnable {

	public final TradeTicketFragment screen;

	public UpdateVisibilityRunnable(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		if (this.screen.views.divider2 != null) {
			this.screen.views.divider2.setVisibility((this.screen.isWarrant || this.screen.isFuture) ?
					View.VISIBLE : View.GONE);
		}
		if (this.screen.views.stockDataViewRight != null) {
			this.screen.views.stockDataViewRight.setVisibility((this.screen.isWarrant || this.screen.isFuture) ?
					View.VISIBLE : View.GONE);
		}
	}
}
