/*
 * Range of short values that starts at [0, 0] and uses the registry's short ops. copy and clone
 * each build a new ShortRange from this one's bounds.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;

public class ShortRange extends NumericRange {
    public ShortRange() {
        super(Short.valueOf((short)0), Short.valueOf((short)0), NumericOpsRegistry.shortOps);
    }

    @Override
    public Object clone() {
        return new ShortRange(this);
    }

    @Override
    public DataPoint copy() {
        return new ShortRange(this);
    }

    @Override
    public void offset(double n, double n2) {
        // Widens the range by fractions of its span: min drops by n times the span and max rises
        // by n2 times it. When the span is zero, min itself is the base for the lower step and max
        // for the upper one. [10, 20] with n 0.1 and n2 0.5 gives [9, 25], and the results are
        // truncated to short.
        final short n3 = (Short)this.getX();
        final short n4 = (n3 == 0) ? ((Short)this.min) : n3;
        final double n5 = (n3 == 0) ? ((Short)this.max) : ((double)n3);
        this.setMinMax((short)(((Short)this.min) - n * n4), (short)(((Short)this.max) + n2 * n5));
    }

    public ShortRange(final ShortRange shortRange) {
        super(shortRange, NumericOpsRegistry.shortOps);
    }
}
