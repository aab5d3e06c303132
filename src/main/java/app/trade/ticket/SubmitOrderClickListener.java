/*
 * Adds the ticket's current stock to the watchlist when clicked. The stock code is formatted as a
 * realtime symbol with no exchange, then checked in turn: already listed, not quotable in Hong
 * Kong mode, list full. Each failed check shows its own message and stops. On success the list is
 * saved, and in Hong Kong mode only a saved message is shown.
 */
package app.trade.ticket;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class SubmitOrderClickListener implements View.OnClickListener {

    public final TradeTicketFragment panel;

    public SubmitOrderClickListener(TradeTicketFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless both the symbol list and the stock info are set.
        if ((this.panel.symbolList != null) && (this.panel.stockInfo != null)) {
            String quoteCode = StockHelper.formatSymbol(this.panel.stockInfo.code, Exchange.None, QuoteDelayMode.Realtime);

            if (this.panel.symbolList.containsSymbol(quoteCode, false)) {
                MessageDialogs.showQuoteExists(quoteCode);
                return;
            }

            boolean isHK = WatchlistFragment.IsHongKong;
            
            if ((isHK) && (!StockHelper.isQuotable(quoteCode))) {
                MessageDialogs.showInvalidSymbol(quoteCode);
                return;
            }

            if (this.panel.symbolList.isFull()) {
                MessageDialogs.showQuoteFull();
                return;
            }

            this.panel.symbolList.addSymbol(quoteCode, false, false);
            this.panel.saveWatchlist(this.panel.symbolList, false);
            if (isHK) {
                MessageDialogs.showQuoteSaved(quoteCode);
            }
        }
    }

}
