/*
 * Integer NumericRange whose offset subtracts from min and adds to max a fraction of the getX
 * reference value, or of the bound itself when that is zero.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;

public class IntRange extends NumericRange {
    public IntRange() {
        super(0, 0, NumericOpsRegistry.intOps);
    }

    @Override
    public Object clone() {
        return new IntRange(this);
    }

    @Override
    public void offset(double minOffsetSize, double maxOffsetSize) {
        int referenceValue = (Integer) getX();

        // a zero reference value falls back to each bound itself
        int resultMin = ((Integer) min).intValue() - (int) ((referenceValue == 0 ? (double) ((Integer) min).intValue() : referenceValue) * minOffsetSize);
        // The cast truncates toward zero and no reordering follows: min 10, max 20, offsets 0.15,
        // reference 0 give 10-(int)1.5=9 and 20+3=23.
        int resultMax = ((Integer) max).intValue() + (int) ((referenceValue == 0 ? (double) ((Integer) max).intValue() : referenceValue) * maxOffsetSize);

        setRange(resultMin, resultMax);
    }

    public IntRange(IntRange range) {
        super(range, NumericOpsRegistry.intOps);
    }

    @Override
    public DataPoint copy() {
        return new IntRange(this);
    }
}
