/*
 * Click handler that formats the owner's current quote code into a symbol and adds it to the
 * owner's watch list. It stops at the first of three checks that fails (already listed, not
 * quotable, list full) and shows the matching dialog.
 */
package app.page;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class AddToListClick implements View.OnClickListener {
    public final QuoteHKFragment owner;

    public AddToListClick(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until both the watch list and the quote are loaded.
        if (owner.quoteWatch == null || owner.quote == null) {
            return;
        }

        String formatted = StockHelper.formatSymbol(owner.quote.code, Exchange.None, QuoteDelayMode.Realtime);
        if (owner.quoteWatch.containsSymbol(formatted, false)) {
            MessageDialogs.showQuoteExists(formatted);
            return;
        }
        if (!StockHelper.isQuotable(formatted)) {
            MessageDialogs.showInvalidSymbol(formatted);
            return;
        }
        if (owner.quoteWatch.isFull()) {
            MessageDialogs.showQuoteFull();
            return;
        }
        // The list is saved through the owner before the confirmation dialog appears.
        owner.quoteWatch.addSymbol(formatted, false, false);
        owner.saveWatchlist(owner.quoteWatch, false);
        MessageDialogs.showQuoteSaved(formatted);
    }
}
