package com.scichart.charting.numerics.coordinateCalculators;

import chart.axis.calc.BaseCoordinateCalculator;

/**
 * Linear map between data values and pixels for a vertical axis: max sits at the offset pixel and
 * min one viewport size further on, so values grow upwards. AxisBase passes the viewport size first and the pixel offset of the axis from
 * the series area last; the base class keeps them as axisId and decimals.
 */
public class DoubleCoordinateCalculator extends BaseCoordinateCalculator {

    public DoubleCoordinateCalculator(int size, double min, double max, boolean isFilled, boolean flipCoordinates, boolean flipXY, int offset) {
        super(size, min, max, isFilled, flipCoordinates, flipXY, offset);
    }

    /**
     * Fraction of the viewport that value lies at, 0 at min and 1 at max; an empty range maps
     * everything to 0.
     */
    public double fraction(double value) {
        double span = maxValue - minValue;
        return span == 0.0 ? 0.0 : (value - minValue) / span;
    }

    @Override
    public float dataToPixel(double dataValue) {
        return (float) (decimals + (1.0 - fraction(dataValue)) * axisId);
    }

    @Override
    public double pixelToData(float pixelCoordinate) {
        return axisId == 0 ? maxValue : maxValue - (pixelCoordinate - decimals) * (maxValue - minValue) / axisId;
    }

    @Override
    public boolean isFlipped() {
        return false;
    }

    @Override
    public void transform(double[] data, float[] point, int count) {
        for (int i = 0; i < count; i++) {
            point[i] = dataToPixel(data[i]);
        }
    }
}
