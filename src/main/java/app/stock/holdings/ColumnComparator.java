/*
 * Orders holdings rows for a sortable table column. Each compared item is cast to Position. In
 * Hong Kong mode, LongName, SysOrderID and StockCode compare numericCode as integers. Otherwise,
 * LongName and StockCode compare subCode as strings. Any other column leaves every pair equal.
 */
package app.stock.holdings;

import app.account.model.Position;
import app.field.DataKey;
import app.field.SortOrder;
import app.ui.bottombar.WatchlistFragment;

import java.util.Comparator;

public class ColumnComparator implements Comparator
{
    public final DataKey  column;
    public final SortOrder order;

    @Override public int compare(Object o1, Object o2) {
        Position acc1  = (Position) o1;
        Position acc2  = (Position) o2;
        int      index = 0;

        // Hong Kong codes are numeric and compared as numbers
        if (WatchlistFragment.IsHongKong) {
            switch (column) {
                case LongName:
                case SysOrderID:
                case StockCode:
                    index = Integer.compare(acc2.numericCode, acc1.numericCode);
                    break;
            }
        } else {
            switch (column) {
                case LongName:
                case StockCode:
                    index = acc2.subCode.compareTo(acc1.subCode);
                    break;
            }
        }
        // index compares the second item against the first, so it already sorts largest-first.
        // Descending keeps that sign and any other order negates it. For example, numeric codes 5
        // and 700 give Integer.compare(700, 5) = 1 under Descending, so 700 sorts first.
        return index * (order == SortOrder.Descending ? 1 : -1);
    }

    public ColumnComparator(StockHoldingFragment parent, DataKey column, SortOrder order) {
        this.column = column;
        this.order  = order;
    }
}
