/*
 * Click handler that adds the quote code of its SubTicketFragment's indexInfo to the fragment's
 * quoteSubscription list and saves the list. It formats the code as a realtime symbol with no
 * exchange. It then refuses the symbol with a dialog if it is already listed, not quotable or the
 * list is full; otherwise it adds and saves it.
 */
package app.order.confirm;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.data.context.Quote;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class SubmitClickListener implements View.OnClickListener {
	public final SubTicketFragment owner;
	public SubmitClickListener(SubTicketFragment oFragment){
		owner = oFragment;
	}

	@Override
	public void onClick(View v){
		final SubTicketFragment oFragment = owner;
		final Quote currentStock2 = oFragment.indexInfo;

		// Without a subscription list or a quote, the click does nothing.
		if (oFragment.quoteSubscription == null || currentStock2 == null)
			return;

		final Exchange exc = Exchange.None;
		final QuoteDelayMode mode = QuoteDelayMode.Realtime;
		final String strContentSymbol = StockHelper.formatSymbol(currentStock2.code, exc, mode);
		final boolean exists = oFragment.quoteSubscription.containsSymbol(strContentSymbol, false);
		if (exists){ //not addable
			MessageDialogs.showQuoteExists(strContentSymbol);
		}else if (!StockHelper.isQuotable(strContentSymbol)){
			MessageDialogs.showInvalidSymbol(strContentSymbol);
		}else if (oFragment.quoteSubscription.isFull()){
			MessageDialogs.showQuoteFull();
		}else{
			oFragment.quoteSubscription.addSymbol(strContentSymbol, false, false);

			oFragment.saveWatchlist(oFragment.quoteSubscription, false);
			// The saved-confirmation dialog appears only when WatchlistFragment.IsHongKong is set.
			if (WatchlistFragment.IsHongKong) {
				MessageDialogs.showQuoteSaved(strContentSymbol);
			}
		}
	}
}
