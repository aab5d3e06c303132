/*
 * Click handler that closes the screen's dialog, applies the current filter again and then signals
 * that the workspace changed.
 */
package app.trade.history;

import android.view.View;

public class RefreshListener implements View.OnClickListener {

	public final TradeHistoryFragment screen;

	public RefreshListener(TradeHistoryFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.dismissDialog();
		screen.applyFilter();
		screen.onWorkspaceChanged();
	}
}
