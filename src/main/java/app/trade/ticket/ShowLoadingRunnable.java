/*
 * Runnable that shows the loading indicator on an OrderTicketFragment: the divider takes the
 * theme's loading background colour and the progress bar becomes visible. HideLoadingRunnable
 * reverses both.
 */
package app.trade.ticket;

import android.view.View;

import app.format.StockHelper;
import app.ui.ThemeKey;

public class ShowLoadingRunnable implements Runnable {

	public final OrderTicketFragment screen;

	public ShowLoadingRunnable(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		if (this.screen.views.divider != null)
			this.screen.views.divider.setBackgroundColor(
				StockHelper.getThemeColor(ThemeKey.BGCOLOR_LOADING));
		if (this.screen.views.progressBar != null)
			this.screen.views.progressBar.setVisibility(View.VISIBLE);
	}
}
