/*
 * Runnable that reverses ShowLoadingRunnable on an OrderTicketFragment: the divider goes back to a
 * transparent background and the progress bar is set to GONE. Either view may be unbound, and it
 * is then skipped.
 */
package app.trade.ticket;

import android.graphics.Color;
import android.view.View;

public class HideLoadingRunnable implements Runnable {

	public final OrderTicketFragment screen;

	public HideLoadingRunnable(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		if (this.screen.views.divider != null)
			this.screen.views.divider.setBackgroundColor(Color.TRANSPARENT);
		if (this.screen.views.progressBar != null)
			this.screen.views.progressBar.setVisibility(View.GONE);
	}
}
