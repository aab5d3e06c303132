/*
 * Adds the owning fragment's current quote to its symbol list when clicked. The quote code is
 * formatted as a realtime symbol with no exchange and then checked in order. A duplicate, an
 * unquotable symbol or a full list each shows its own message. Otherwise the symbol is added, the
 * list is saved and a confirmation is shown.
 */
package app.detail.list;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class AddToOrderClickListener implements View.OnClickListener {
	public final TLogFragment owner;

	@Override
	public void onClick(View view) {
		// Nothing can be added until both the list and a quote are loaded.
		if (owner.symbolList == null || owner.quote == null) {
			return;
		}

		final String symbol = StockHelper.formatSymbol(owner.quote.code,
				Exchange.None, QuoteDelayMode.Realtime);
		if (owner.symbolList.containsSymbol(symbol, false)) {
			MessageDialogs.showQuoteExists(symbol);
		} else if (!StockHelper.isQuotable(symbol)) {
			MessageDialogs.showInvalidSymbol(symbol);
		} else {
			if (owner.symbolList.isFull()) {
				MessageDialogs.showQuoteFull();
			} else {
				owner.symbolList.addSymbol(symbol, false, false);
				owner.saveWatchlist(owner.symbolList, false);
				MessageDialogs.showQuoteSaved(symbol);
			}
		}
	}

	public AddToOrderClickListener(TLogFragment owner) {
		this.owner = owner;
	}
}
