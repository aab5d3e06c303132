/*
 * Click handler that only forwards the click to the screen's notifyHostUpdated call.
 */
package app.trade.history;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {

	public final TradeHistoryFragment screen;

	public RefreshClickListener(TradeHistoryFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.notifyHostUpdated();
	}
}
