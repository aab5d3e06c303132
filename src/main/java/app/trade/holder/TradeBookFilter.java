/*
 * Item filter for the trade book view. It accepts an item only when it is a Credentials whose
 * entry exists in the owner's portfolio cache and whose username passes the symbol comparison
 * against the owner's data context.
 */
package app.trade.holder;

import app.account.model.Credentials;
import app.account.model.Quote;
import app.format.ItemFilter;
import app.format.StockHelper;

public class TradeBookFilter implements ItemFilter {
    public final TradeBookView owner;
    @Override
    public boolean accept(Object item) {
        boolean valid = false;
        if (item instanceof Credentials) {
            Credentials cred = (Credentials) item;
            Quote order = owner.dataFilter.getTradeBook(cred.username, cred.password, cred.remember, false);
            // If the cache has no entry for these credentials, the item is rejected.
            if (order != null) {
                valid = StockHelper.isSameSymbol(order.username, owner.dataContext);
            }
        }

        return valid;
    }

    public TradeBookFilter(TradeBookView owner) {
        this.owner = owner;
    }
}
