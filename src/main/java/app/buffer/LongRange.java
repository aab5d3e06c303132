/*
 * Long NumericRange that offsets its bounds by fractions of the getX reference value, or of each
 * bound when that value is zero.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;

public class LongRange extends NumericRange {

    public LongRange() {
        super(0L, 0L, NumericOpsRegistry.longOps);
    }

    @Override
    public Object clone() {
        return new LongRange(this);
    }

    @Override
    public void offset(double minOffsetSize, double maxOffsetSize) {
        long referenceValue = (Long) getX();

        // a zero reference value falls back to each bound itself
        long resultMin = ((Long) min).longValue() - (long) ((referenceValue == 0L ? (double) ((Long) min).longValue() : referenceValue) * minOffsetSize);
        // The fallback ternary stays long and is widened to double by the multiply; the long cast
        // then truncates, so max 7, reference 0, offset 0.5 gives 7+(long)3.5=10.
        long resultMax = ((Long) max).longValue() + (long) ((referenceValue == 0L ? ((Long) max).longValue() : referenceValue) * maxOffsetSize);

        setRange(resultMin, resultMax);
    }

    public LongRange(LongRange range) {
        super(range, NumericOpsRegistry.longOps);
    }

    @Override
    public DataPoint copy() {
        return new LongRange(this);
    }
}
