package com.scichart.charting.numerics.coordinateCalculators;

/**
 * Same linear map run the other way: min sits at the offset pixel and max one viewport size
 * further on, as on a horizontal axis whose values grow to the right (AxisBase picks it when the
 * axis is an X axis, not flipped; the category axis calculator builds on it).
 */
public class FlippedDoubleCoordinateCalculator extends DoubleCoordinateCalculator {

    public FlippedDoubleCoordinateCalculator(int size, double min, double max, boolean isFilled, boolean flipCoordinates, boolean flipXY, int offset) {
        super(size, min, max, isFilled, flipCoordinates, flipXY, offset);
    }

    @Override
    public float dataToPixel(double dataValue) {
        return (float) (decimals + fraction(dataValue) * axisId);
    }

    @Override
    public double pixelToData(float pixelCoordinate) {
        return axisId == 0 ? minValue : minValue + (pixelCoordinate - decimals) * (maxValue - minValue) / axisId;
    }

    @Override
    public boolean isFlipped() {
        return false;
    }
}
