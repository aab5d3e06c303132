/*
 * Switches the owning fragment to the quote's udrlySymbolRaw. The click must come from a Button
 * and the symbol must pass isValidStock. The symbol then becomes the search text, and a code
 * refresh is requested for it with UrlKey.Main.
 */
package app.detail.list;

import android.view.View;
import android.widget.Button;

import app.field.UrlKey;
import app.format.StockHelper;

public class SelectSymbolClickListener implements View.OnClickListener {
	public final TLogFragment owner;

	@Override
	public void onClick(View view) {
		if (!(view instanceof Button)) {
			return;
		}

		final String symbol = owner.quote != null ? owner.quote.udrlySymbolRaw
				: null;
		if (!StockHelper.isValidStock(symbol)) {
			return;
		}

		owner.searchText = symbol;
		owner.requestCodeRefresh(symbol, UrlKey.Main);
	}

	public SelectSymbolClickListener(TLogFragment owner) {
		this.owner = owner;
	}
}
