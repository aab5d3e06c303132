/*
 * Adds the current quote's symbol to quoteSubscription on click and saves the watchlist.
 */
package app.trade.amend;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class SubmitClickListener implements View.OnClickListener {
    public final AmendOrderFragment2 fragment;

    public SubmitClickListener(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Does nothing unless both a subscription and a quote exist.
        if (fragment.quoteSubscription != null && fragment.quote != null) {
            // The code is formatted as a realtime symbol with no exchange, and this string is used
            // in every check and message below.
            final String symbol = StockHelper.formatSymbol(fragment.quote.code, Exchange.None, QuoteDelayMode.Realtime);
            // Checks run in order: already listed, not quotable, list full; only when all pass is
            // the symbol added and saved, with a confirmation shown only when
            // WatchlistFragment.IsHongKong is set.
            if (fragment.quoteSubscription.containsSymbol(symbol, false)) {
                MessageDialogs.showQuoteExists(symbol);
            } else if (!StockHelper.isQuotable(symbol)) {
                MessageDialogs.showInvalidSymbol(symbol);
            } else  if (fragment.quoteSubscription.isFull()) {
                MessageDialogs.showQuoteFull();
            } else {
                fragment.quoteSubscription.addSymbol(symbol, false, false);
                fragment.saveWatchlist(fragment.quoteSubscription, false);
                if (WatchlistFragment.IsHongKong) {
                    MessageDialogs.showQuoteSaved(symbol);
                }
            }
        }
    }
}
