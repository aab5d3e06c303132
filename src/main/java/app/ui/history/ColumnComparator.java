/*
 * Orders TradeRecord entries for the cash history list by one column. Each column compares the
 * second record to the first. The result is kept as is for Descending and negated for any other
 * order, so Descending puts later dates and larger numbers first.
 */
package app.ui.history;

import app.account.model.TradeRecord;
import app.field.DataKey;
import app.field.SortOrder;

import java.util.Comparator;

public class ColumnComparator implements Comparator {
    public final DataKey sortColumn;
    public final SortOrder sortOrder;

    @Override
    public int compare(Object left, Object right) {
        TradeRecord first = (TradeRecord) left;
        TradeRecord second = (TradeRecord) right;
        int result;
        switch(this.sortColumn) {
            case TradeDate: {
                result = second.tradeDate.compareTo(first.tradeDate);
                break;
            }
            case SettleDate: {
                result = second.settleDate.compareTo(first.settleDate);
                break;
            }
            // Reference codes are parsed as integers, so a code that isn't a decimal integer
            // throws NumberFormatException.
            case RefNo: {
                result = Integer.valueOf(second.code).compareTo(Integer.valueOf(first.code));
                break;
            }
            // Any column other than the three above and ordinal 736 makes every pair compare
            // equal.
            default: {
                // the key with ordinal 736 sorts by sequence number
                result = this.sortColumn.ordinal() == 736
                        ? Long.valueOf(second.sequence).compareTo(Long.valueOf(first.sequence))
                        : 0;
            }
        }

        return result * (this.sortOrder == SortOrder.Descending ? 1 : -1);
    }

    public ColumnComparator(CashHistoryFragment owner, DataKey sortColumn, SortOrder sortOrder) {
        super();
        this.sortColumn = sortColumn;
        this.sortOrder = sortOrder;
    }
}
