/*
 * Runnable that passes the given list to the screen's secondary selector as its selections,
 * skipped when the selector is null.
 */
package app.trade.history;

import java.util.ArrayList;

public class SecondarySelectionsUpdater implements Runnable {

	public final TradeHistoryFragment screen;
	public final ArrayList items;

	public SecondarySelectionsUpdater(TradeHistoryFragment screen, ArrayList items) {
		this.screen = screen;
		this.items = items;
	}

	@Override
	public void run() {
		if (screen.views.secondarySelector != null) {
			screen.views.secondarySelector.setSelections(items);
		}
	}
}
