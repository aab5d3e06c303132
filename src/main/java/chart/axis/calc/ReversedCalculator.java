/*
 * Calculator whose isFlipped is always true, taking its mapping from the library's flipped double
 * calculator and passing the constructor arguments through with two fixed flags.
 */
package chart.axis.calc;

import com.scichart.charting.numerics.coordinateCalculators.FlippedDoubleCoordinateCalculator;

public final class ReversedCalculator extends FlippedDoubleCoordinateCalculator implements CoordinateCalculator {

    public ReversedCalculator(int axisId, double minValue, double maxValue, boolean isFilled, int decimals) {
        super(axisId, minValue, maxValue, true, isFilled, false, decimals);
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

}
