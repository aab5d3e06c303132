/*
 * Double-valued NumericRange whose offset subtracts from min and adds to max fractions of the
 * reference value from getX, or of each bound when that value is zero. Afterwards it swaps the
 * bounds if min is not below max, and replaces a range collapsed at zero with -1 to 1.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;
import app.util.DoubleMath;

public class DoubleRange extends NumericRange {

    public DoubleRange() {
        super(0.0D, 0.0D, NumericOpsRegistry.doubleOps);
    }

    @Override
    public Object clone() {
        return new DoubleRange(this);
    }

    /**
     * Example with both offsets 0.1 and bounds 2 to 10: getX 0 gives 1.8 to 11, while getX 5 gives
     * 1.5 to 10.5.
     */
    @Override
    public void offset(double minOffsetSize, double maxOffsetSize) {
        Double referenceValue = (Double) getX();

        // a zero reference value falls back to each bound itself
        if (isValid()) {
            referenceValue = null;
        }

        Double resultMin = ((Double) min).doubleValue() - minOffsetSize * (referenceValue != null ? referenceValue.doubleValue() : ((Double) min).doubleValue());
        Double resultMax = ((Double) max).doubleValue() + maxOffsetSize * (referenceValue != null ? referenceValue.doubleValue() : ((Double) max).doubleValue());

        if (resultMin.doubleValue() >= resultMax.doubleValue()) {
            Double tempMin = resultMax;
            resultMax = resultMin;
            resultMin = tempMin;
        }


        // Only when both bounds end at zero does the range become -1 to 1; a nonzero point range
        // such as 3 to 3 is kept.
        if (DoubleMath.isZero(resultMin.doubleValue() - resultMax.doubleValue()) && DoubleMath.isZero(resultMin.doubleValue())) {
            setRange(-1.0D, 1.0D);
        } else {
            setRange(resultMin, resultMax);
        }
    }


    public DoubleRange(DoubleRange range) {
        super(range, NumericOpsRegistry.doubleOps);
    }

    public DoubleRange(Double min, Double max) {
        super(min, max, NumericOpsRegistry.doubleOps);
    }

    @Override
    public DataPoint copy() {
        return new DoubleRange(this);
    }

    @Override
    public boolean isValid() {
        return DoubleMath.isZero((Double) getX());
    }
}
