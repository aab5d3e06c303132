/*
 * Click handler that closes the dialog and resets every filter: no symbol, all order sides and all
 * statuses.
 */
package app.trade.history;

import android.view.View;

import app.field.OrderFilter;
import app.field.OrderSide;

public class ResetFiltersListener implements View.OnClickListener {

	public final TradeHistoryFragment screen;

	public ResetFiltersListener(TradeHistoryFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.dismissDialog();
		screen.setSymbol(null);
		screen.filterByType(OrderSide.All);
		screen.filterByStatus(OrderFilter.All);
		// The filter is applied only after all three values are reset, so it sees the defaults.
		screen.applyFilter();
		screen.onWorkspaceChanged();
	}
}
