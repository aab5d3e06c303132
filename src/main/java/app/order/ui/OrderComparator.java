/*
 * Orders OrderInfo rows for a table sort. For the three symbol column ordinals it compares the
 * numeric symbol code in Hong Kong mode and the stock code string otherwise. Each comparison puts
 * the second argument first, so the primary key alone sorts high to low. Ties, and every other
 * column, fall back to input time and then order key, both unaffected by the sort direction.
 */
package app.order.ui;

import java.util.Comparator;

import app.account.model.OrderInfo;
import app.field.DataKey;
import app.field.SortOrder;
import app.ui.bottombar.WatchlistFragment;

public class OrderComparator implements Comparator {
    public final SortOrder sortOrder;
    public final DataKey column;

    public OrderComparator(WatchlistFragment host, DataKey dataKey, SortOrder currentState) {
        super();
        column = dataKey;
        sortOrder = currentState;
    }

    public int compare(Object obj, Object obj2) {
        int diff = 0;
        OrderInfo order1 = (OrderInfo) obj;
        OrderInfo order2 = (OrderInfo) obj2;
        // only the symbol columns have a primary key of their own
        switch (column.ordinal()) {
            // Any other column leaves diff at 0, so the result rests only on the tie-breakers.
            case 171:
            case 471:
            case 501:

                if (WatchlistFragment.IsHongKong) {
                    // Reversed operands sort high to low: symbol codes 5 and 700 give
                    // Integer.compare(700, 5) = 1, so the row with code 5 sorts after 700.
                    diff = Integer.compare(order2.symbolCode, order1.symbolCode);
                } else {
                    diff = order2.stockCode.compareTo(order1.stockCode);
                }

                break;
        }

        // Captured before the tie-breakers run, so it still records whether the primary key tied
        // even after diff is overwritten.
        boolean zeroDiff = diff == 0;

        if (zeroDiff) {
            diff = order2.inputTime.compareTo(order1.inputTime);
        }

        if (zeroDiff && diff == 0) {
            diff = order2.orderKey.compareTo(order1.orderKey);
        }

        // tie-breakers ignore the sort direction
        if (zeroDiff)
        {
            return diff;
        }

        // A primary difference is kept for Descending and negated for any other order, flipping 1
        // to -1 when ascending.
        return diff * (sortOrder == SortOrder.Descending ? 1 : -1);
    }
}
