/*
 * Click handler that adds the owner's subscribed code to its symbol request as a realtime symbol
 * and then saves the watchlist. The checks run in order (already present, not quotable, list
 * full); the first one that fails shows its dialog and stops the add.
 */
package app.stocktransfer;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class ConfirmClickListener implements View.OnClickListener {
    public final StockTransferFragment2 owner;

    @Override
    public void onClick(View view) {
        // Nothing happens unless both the request and the subscription are set.
        if((this.owner.symbolRequest != null) && (this.owner.symbolSubscription != null)) {
            String symbol = StockHelper.formatSymbol(this.owner.symbolSubscription.code, Exchange.None, QuoteDelayMode.Realtime);
            if(this.owner.symbolRequest.containsSymbol(symbol, false)) {
                MessageDialogs.showQuoteExists(symbol);
            } else if(!StockHelper.isQuotable(symbol)) {
                MessageDialogs.showInvalidSymbol(symbol);
            } else if(this.owner.symbolRequest.isFull()) {
                MessageDialogs.showQuoteFull();
            } else {
                this.owner.symbolRequest.addSymbol(symbol, false, false);
                this.owner.saveWatchlist(this.owner.symbolRequest, false);
                // The saved-confirmation dialog appears only when WatchlistFragment.IsHongKong is
                // set.
                if(WatchlistFragment.IsHongKong) {
                    MessageDialogs.showQuoteSaved(symbol);
                }
            }
        }

    }

    public ConfirmClickListener(final StockTransferFragment2 owner) {
        this.owner = owner;
    }
}
