/*
 * Accepts order keys whose order exists in the owner's store and has a client id matching the
 * owner's dataContext; outside futures mode, the order's validity must also be on or after the
 * cutoff.
 */
package app.orders;

import java.util.Date;

import app.account.model.OrderInfo;
import app.format.ItemFilter;
import app.format.StockHelper;

/**
 * Filter for order keys matching the view's data context and date cutoff
 *
 */
public class RecentOrderFilter implements ItemFilter {

    public final OrderBookView owner;
    public final Date cutoff;


    public RecentOrderFilter(OrderBookView owner, Date cutoff) {
        this.owner = owner;
        this.cutoff = cutoff;
    }


    @Override
    public boolean accept(Object item) {
        boolean accepted = false;
        if (item instanceof String){
            String key = (String) item;
            OrderInfo order = this.owner.store.findOrCreateOrder(key, false, this.owner.futuresMode);
            if ((order != null) && StockHelper.isSameSymbol(order.clientId, this.owner.dataContext)){
                // Futures orders skip the date check; otherwise compareTo != -1 keeps an order
                // whose validity equals or follows the cutoff and rejects one whose validity
                // precedes it.
                accepted = this.owner.futuresMode || (order.validity.compareTo(this.cutoff) != -1);
            }
        }
        return accepted;
    }

}
