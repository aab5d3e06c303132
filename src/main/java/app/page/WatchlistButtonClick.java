/*
 * Click handler that, for Button views only, switches the owner to the quote's udrlySymbolRaw
 * symbol when StockHelper.isValidStock accepts it. A missing quote passes null to that check.
 */
package app.page;

import android.view.View;
import android.widget.Button;

import app.format.StockHelper;

public class WatchlistButtonClick implements View.OnClickListener {
    public final QuoteHKFragment owner;

    public WatchlistButtonClick(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof Button) {
            String symbol = owner.quote != null ? owner.quote.udrlySymbolRaw : null;
            if (StockHelper.isValidStock(symbol)) {
                owner.setSymbol(symbol, false);
            }
        }
    }
}
