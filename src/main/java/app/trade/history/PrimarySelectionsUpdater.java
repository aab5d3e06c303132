/*
 * Runnable that passes the given list to the screen's primary selector as its selections, skipped
 * when the selector is null.
 */
package app.trade.history;

import java.util.ArrayList;

public class PrimarySelectionsUpdater implements Runnable {

	public final TradeHistoryFragment screen;
	public final ArrayList items;

	public PrimarySelectionsUpdater(TradeHistoryFragment screen, ArrayList items) {
		this.screen = screen;
		this.items = items;
	}

	@Override
	public void run() {
		if (screen.views.primarySelector != null) {
			screen.views.primarySelector.setSelections(items);
		}
	}
}
