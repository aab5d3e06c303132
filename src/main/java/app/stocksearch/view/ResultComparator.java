/*
 * Orders search results by their symbols read as integers, but only for three sort fields; every
 * other field makes all entries compare equal.
 */
package app.stocksearch.view;

import app.field.DataKey;
import app.field.SortOrder;
import app.model2.Instrument;

import java.util.Comparator;

public class ResultComparator implements Comparator {
    public final DataKey sortField;
    public final SortOrder sortOrder;

    public ResultComparator(StockSearchFragment fragment, DataKey field, SortOrder order) {
        this.sortField = field;
        this.sortOrder = order;
    }

    @Override
    public int compare(Object a, Object b) {
        Instrument entryA = (Instrument)a;
        Instrument entryB = (Instrument)b;
        int diff = 0;
        int ordinal = this.sortField.ordinal();
        // only these sort fields compare the symbols as numbers; all others keep the order
        if (ordinal == 171 || ordinal == 471 || ordinal == 501) {
            // Integer.valueOf throws NumberFormatException for a symbol that is not a decimal
            // number, so these three fields need numeric symbols.
            Integer numB = Integer.valueOf(entryB.symbol);
            diff = numB.compareTo(Integer.valueOf(entryA.symbol));
        }
        // Descending keeps diff, whose sign is b against a, so larger symbols come first:
        // comparing "5" with "700" gives 1 and places "5" after "700"; any other order flips the
        // sign.
        int factor = this.sortOrder == SortOrder.Descending ? 1 : -1;
        return diff * factor;
    }
}
