/*
 * Adds the current quote's code to the owner's watchlist when the favorite control is clicked,
 * after checks that each end in a message dialog instead.
 */
package app.fundamental.view;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class FavoriteClickListener implements View.OnClickListener {
   public final FundamentalFragment owner;

   public FavoriteClickListener(FundamentalFragment owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      if (this.owner.quoteWatcher != null && this.owner.quote != null) {
         // The code is formatted with no exchange and in realtime mode, so the same symbol form is
         // used for the lookup, the add and the messages.
         String symbol = StockHelper.formatSymbol(this.owner.quote.code, Exchange.None, QuoteDelayMode.Realtime);
         // Checks run in order: already present, then not quotable, then list full; only a symbol
         // passing all three is added, saved and confirmed.
         if (this.owner.quoteWatcher.containsSymbol(symbol, false)) {
            MessageDialogs.showQuoteExists(symbol);
         } else if (!StockHelper.isQuotable(symbol)) {
            MessageDialogs.showInvalidSymbol(symbol);
         } else if (this.owner.quoteWatcher.isFull()) {
            MessageDialogs.showQuoteFull();
         } else {
            this.owner.quoteWatcher.addSymbol(symbol, false, false);
            this.owner.saveWatchlist(this.owner.quoteWatcher, false);
            MessageDialogs.showQuoteSaved(symbol);
         }
      }
   }
}
