/*
 * Sorts boxed Double values in ascending order. The constructor argument is unused.
 */
package app.derivatives.options.ui;

import java.util.Comparator;

public class DoubleComparator implements Comparator {
    public DoubleComparator(OptionsFragment fragment) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareDouble((Double) obj, (Double) obj2);
    }

    public int compareDouble(Double d, Double d2) {
        // Double.compareTo puts NaN above every other value and -0.0 below 0.0. A null operand
        // throws.
        return d.compareTo(d2) * 1;
    }
}
