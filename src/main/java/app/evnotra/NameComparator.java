/*
 * Orders ExerciseRecord rows for the EvnoTra table by stock code when the sort key is one of two
 * keys. Any other key compares as equal, and so does every key while WatchlistFragment.IsHongKong
 * is set.
 */
package app.evnotra;

import app.field.DataKey;
import app.field.SortOrder;
import app.account.model.ExerciseRecord;
import app.ui.bottombar.WatchlistFragment;

import java.util.Comparator;

public class NameComparator implements Comparator {
    public final SortOrder sortOrder;
    public final DataKey sortType;

    public NameComparator(EvnoTraFragment host, DataKey type, SortOrder order) {
        this.sortType = type;
        this.sortOrder = order;
    }

    @Override // java.util.Comparator
    public int compare(Object lhs, Object rhs) {
        int c;
        ExerciseRecord leftItem = (ExerciseRecord) lhs;
        ExerciseRecord rightItem = (ExerciseRecord) rhs;
        if (!WatchlistFragment.IsHongKong) {
            // Sort columns are matched by their DataKey ordinal
            switch (this.sortType.ordinal()) {
                case 171:
                case 501:
                    // Comparing right against left and then multiplying by 1 for Descending gives
                    // descending order: with left "A" and right "B" the result is positive, so "B"
                    // sorts first. Any other order multiplies by -1 and gives ascending order.
                    c = rightItem.stockCode.compareTo(leftItem.stockCode);
                    break;
                default:
                    c = 0;
                    break;
            }
            return c * (sortOrder == SortOrder.Descending ? 1 : -1);
        }
        // With IsHongKong set, every pair compares equal, so a stable sort keeps the current
        // order.
        c = 0;
        return c * (sortOrder == SortOrder.Descending ? 1 : -1);
    }
}
