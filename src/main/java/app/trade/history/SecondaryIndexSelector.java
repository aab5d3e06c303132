/*
 * Runnable that selects the given index on the screen's secondary selector, and does nothing while
 * that selector is null.
 */
package app.trade.history;

public class SecondaryIndexSelector implements Runnable {

	public final TradeHistoryFragment screen;
	public final int index;

	public SecondaryIndexSelector(TradeHistoryFragment screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public void run() {
		if (screen.views.secondarySelector != null) {
			screen.views.secondarySelector.setSelected(index);
		}
	}
}
