/*
 * Orders TransactionRecord rows for the VelvoBex table by key, transaction date or value date,
 * chosen by the sort key. Any other sort key makes every pair compare equal.
 */
package app.velvobex;

import app.field.DataKey;
import app.field.SortOrder;
import app.account.model.TransactionRecord;

import java.util.Comparator;

public class RecordComparator implements Comparator {
    public final SortOrder sortOrder;
    public final DataKey sortType;

    public RecordComparator(VelvoBexFragment host, DataKey type, SortOrder order) {
        this.sortType = type;
        this.sortOrder = order;
    }

    @Override // java.util.Comparator
    public int compare(Object lhs, Object rhs) {
        int c;
        TransactionRecord leftItem = (TransactionRecord) lhs;
        TransactionRecord rightItem = (TransactionRecord) rhs;
        // Sort columns are matched by their DataKey ordinal
        switch (this.sortType.ordinal()) {
            case 733:
                c = rightItem.key.compareTo(leftItem.key);
                break;
            case 737:
                c = rightItem.transDate.compareTo(leftItem.transDate);
                break;
            case 738:
                c = rightItem.valueDate.compareTo(leftItem.valueDate);
                break;
            default:
                c = 0;
                break;
        }
        // Each case compares right against left, so Descending (factor 1) puts higher values first
        // and any other order (factor -1) reverses it. For example, keys "a" and "b" under
        // Descending put "b" first.
        return c * (this.sortOrder == SortOrder.Descending ? 1 : -1);
    }
}
