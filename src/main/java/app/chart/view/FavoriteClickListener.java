/*
 * Adds the current stock to the watchlist when clicked. The symbol is checked for being a
 * duplicate, then for being quotable, then for watchlist capacity, and each failure shows its own
 * dialog instead.
 */
package app.chart.view;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class FavoriteClickListener implements View.OnClickListener {

    public final ChartFragment owner;

    public FavoriteClickListener(ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until both a watchlist and a stock are set.
        if (owner.watchlist == null || owner.stock == null) {
            return;
        }

        QuoteDelayMode mode = QuoteDelayMode.Realtime;
        // The code is formatted in realtime mode with no exchange, and that formatted form is what
        // is checked, stored and shown.
        String code = StockHelper.formatSymbol(owner.stock.code, Exchange.None, mode);

        if (owner.watchlist.containsSymbol(code, false)) {
            MessageDialogs.showQuoteExists(code);
        } else if (!StockHelper.isQuotable(code)) {
            MessageDialogs.showInvalidSymbol(code);
        } else if (owner.watchlist.isFull()) {
            MessageDialogs.showQuoteFull();
        } else {
            owner.watchlist.addSymbol(code, false, false);
            // The watchlist is saved right after the add, so the new entry is persisted.
            owner.saveWatchlist(owner.watchlist, false);
            MessageDialogs.showQuoteSaved(code);
        }
    }

}
