/*
 * Orders PriceRange objects by their close value, in ascending order.
 */
package app.derivatives.options.ui;

import java.util.Comparator;

import app.market.model.PriceRange;

public class LevelComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return comparePrice((PriceRange) obj, (PriceRange) obj2);
    }

    public int comparePrice(PriceRange range, PriceRange level) {
        // Double.compare puts NaN last and treats -0.0 as less than 0.0.
        return Double.compare(range.close, level.close);
    }

    /**
     * The fragment argument is not kept.
     */
    public LevelComparator(OptionsFragment fragment) {
    }
}
