/*
 * Adds the owning panel's current quote code to its symbol list source, formatted as a realtime
 * symbol with no exchange. A duplicate shows the exists message and a full list shows the full
 * message. Otherwise the symbol is added and the list is saved with no further message.
 */
package app.detail.panel;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class AddToWatchClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		// Nothing happens until both the list source and a quote are present.
		if (owner.symbolListSource == null || owner.quote == null) {
			return;
		}

		final String symbol = StockHelper.formatSymbol(owner.quote.code,
				Exchange.None, QuoteDelayMode.Realtime);
		if (owner.symbolListSource.containsSymbol(symbol, false)) {
			MessageDialogs.showQuoteExists(symbol);
		} else {
			if (owner.symbolListSource.isFull()) {
				MessageDialogs.showQuoteFull();
			} else {
				owner.symbolListSource.addSymbol(symbol, false, false);
				owner.saveWatchlist(owner.symbolListSource, false);
			}
		}
	}

	public AddToWatchClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
