/*
 * Integer range starting at 0..0, whose offset widens it proportionally and keeps min below max.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;

public class IndexRange extends NumericRange {
    public IndexRange() {
        super(0, 0, NumericOpsRegistry.intOps);
    }

    public IndexRange(IndexRange r) {
        super(r, NumericOpsRegistry.intOps);
    }

    @Override
    public DataPoint copy() {
        return new IndexRange(this);
    }

    @Override
    public boolean isEmpty() {
        // A range with a negative endpoint never counts as empty, whatever the base class reports.
        return super.isEmpty() && ((Integer) min) >= 0 && ((Integer) max) >= 0;
    }

    @Override
    public Object clone() {
        return new IndexRange(this);
    }

    @Override
    public void offset(double left, double right) {
        int origin = (Integer) getX();
        boolean isValid = isValid();
        // The int cast truncates toward zero: for a valid 10..20 with factors 0.5 the result is
        // 5..30, while max 3 with right 0.5 adds only 1.
        int max = ((Integer) this.max) + (int) ((isValid ? ((Integer) this.max) : origin) * right);
        int min = ((Integer) this.min) - (int) ((isValid ? ((Integer) this.min) : origin) * left);

        if (min >= max) {
            int temp = max;
            max = min;
            min = temp;
        }

        setRange(min, max);
    }
}
