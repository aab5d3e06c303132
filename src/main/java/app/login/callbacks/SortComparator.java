/*
 * Comparator for quotes whose result depends on the sort field and on the IsHongKong flag. With
 * the flag set, a few fields compare the numeric code; without it, two fields compare the code
 * string. Every other field gives 0, so those quotes keep their relative order under a stable sort
 * such as List.sort.
 */
package app.login.callbacks;

import app.data.context.Quote;
import app.field.DataKey;
import app.field.SortOrder;

import java.util.Comparator;

public class SortComparator implements Comparator<Quote> {
    public final DataKey sortField;
    public final SortOrder sortOrder;

    public SortComparator(WatchlistFragment Screen, DataKey SortField, SortOrder SortOrder) {
        sortField = SortField;
        sortOrder = SortOrder;
    }

    @Override
    public int compare(Quote q0, Quote q1) {
        int factor = 0;
        if (WatchlistFragment.IsHongKong) {
            switch (sortField.ordinal()) {
                case 167:
                case 171:
                case 471:
                case 501:
                    // The operands are reversed (q1 before q0), so the raw factor ranks higher
                    // codes first.
                    factor = Integer.compare(q1.codeNumber, q0.codeNumber);
                    break;
                default:
                    break;
            }
        }
        else {
            switch (sortField.ordinal()) {
                case 167:
                case 171:
                    factor = q1.code.compareTo(q0.code);
                    break;
                default:
                    break;
            }
        }
        // Descending keeps the reversed factor and any other order flips it; e.g. codes 5 and 9
        // give factor 1, so Ascending returns -1 and 5 sorts first.
        return (factor * (sortOrder == SortOrder.Descending ? 1 : -1));
    }
}
