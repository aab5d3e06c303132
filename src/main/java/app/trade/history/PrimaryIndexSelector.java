/*
 * Runnable that selects the given index on the screen's primary selector, and does nothing while
 * that selector is null.
 */
package app.trade.history;

public class PrimaryIndexSelector implements Runnable {

	public final TradeHistoryFragment screen;
	public final int index;

	public PrimaryIndexSelector(TradeHistoryFragment screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public void run() {
		if (screen.views.primarySelector != null) {
			screen.views.primarySelector.setSelected(index);
		}
	}
}
