package com.scichart.charting.numerics.coordinateCalculators;

/**
 * Same linear map run the other way: max sits at the offset pixel and min one viewport size
 * further on, as on a vertical axis whose values grow upwards.
 */
public class FlippedDoubleCoordinateCalculator extends DoubleCoordinateCalculator {

    public FlippedDoubleCoordinateCalculator(int size, double min, double max, boolean isFilled, boolean flipCoordinates, boolean flipXY, int offset) {
        super(size, min, max, isFilled, flipCoordinates, flipXY, offset);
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
        return true;
    }
}
