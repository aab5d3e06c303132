/*
 * Sorts order keys newest first by looking each one up in the owner's store and comparing input
 * times, with the order key, also descending, breaking ties. For example, inputs at 10:05 and
 * 10:00 put the 10:05 order first.
 */
package app.orders;

import java.util.Comparator;

import app.account.model.OrderInfo;

/**
 * Comparator sorting order keys by input time, then by order key, newest first
 *
 */
public class OrderNameComparator implements Comparator {
    public final OrderBookView owner;


    public OrderNameComparator(OrderBookView owner) {
        this.owner = owner;
    }


    @Override
    public int compare(Object item1, Object item2) {
        OrderInfo orderbyte = this.owner.store.findOrCreateOrder((String) item1, true, this.owner.futuresMode);
        OrderInfo order2 = this.owner.store.findOrCreateOrder((String) item2, true, this.owner.futuresMode);

        int result = order2.inputTime.compareTo(orderbyte.inputTime);
        if (result == 0) {
            result = order2.orderKey.compareTo(orderbyte.orderKey);
        }

        return result;
    }

}
