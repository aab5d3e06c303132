/*
 * Comparator for Quote objects that orders by timestamp when its field is the DataKey entry at
 * position 180, and treats every pair as equal for any other field.
 */
package app.ui.futures.hkex;

import app.field.DataKey;
import app.field.SortOrder;
import app.market.model.Quote;

import java.util.Comparator;

public class FieldComparator implements Comparator {
    public final DataKey field;
    public final SortOrder direction;

    public FieldComparator(HkexFuturesView hkexFuturesView, DataKey dataKey, SortOrder sortOrder) {
        this.field = dataKey;
        this.direction = sortOrder;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        Quote first = (Quote) obj;
        Quote second = (Quote) obj2;
        // Only the field at position 180 of DataKey is compared; any other field ties.
        int result = this.field.ordinal() != 180 ? 0 : first.timestamp.compareTo(second.timestamp);
        // Descending flips the sign: if first.timestamp is earlier, ascending returns a negative
        // value and descending a positive one.
        return result * (this.direction == SortOrder.Descending ? -1 : 1);
    }
}
