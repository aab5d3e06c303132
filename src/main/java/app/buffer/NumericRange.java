/*
 * Range whose bounds are Numbers and can be read as doubles: getValue converts min and getY
 * converts max. One constructor copies the bounds of another NumericRange with the given ops, and
 * the other takes two Numbers.
 */
package app.buffer;

import app.charting.numerics.NumericOps;

public abstract class NumericRange extends Range {
    public NumericRange(final NumericRange numericRange, final NumericOps numericOps) {
        super(numericRange.min, numericRange.max, numericOps);
    }

    @Override
    public final double getValue() {
        return ((Number)this.min).doubleValue();
    }

    @Override
    public final double getY() {
        return ((Number)this.max).doubleValue();
    }

    public NumericRange(final Number n, final Number n2, final NumericOps numericOps) {
        super((Comparable) n, (Comparable) n2, numericOps);
    }
}
