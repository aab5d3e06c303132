/*
 * Reloads the chart for the current stock's underlying symbol when a Button is clicked. Clicks on
 * other view types are ignored.
 */
package app.chart.view;

import android.view.View;
import android.widget.Button;

import app.field.UrlKey;
import app.format.StockHelper;

public class SelectClickListener implements View.OnClickListener {

	public final ChartFragment owner;

	public SelectClickListener(ChartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			// Uses the raw underlying symbol. With no stock the symbol is null, and isValidStock
			// decides whether anything happens.
			String symbol = owner.stock != null ? owner.stock.udrlySymbolRaw
					: null;
			if (StockHelper.isValidStock(symbol)) {
				// searchText is updated before the request, so both refer to the same symbol.
				owner.searchText = symbol;
				owner.requestCodeRefresh(symbol, UrlKey.Main);
			}
		}
	}
}
