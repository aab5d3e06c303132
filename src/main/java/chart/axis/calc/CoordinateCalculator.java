/*
 * Converts between pixel and data coordinates on one axis, exposes that axis's range, orientation,
 * visibility, id and decimals, and pans a range by pixels.
 */
package chart.axis.calc;

import app.buffer.DataPoint;

public interface CoordinateCalculator {

    double pixelToData(float pixelCoordinate);
    float dataToPixel(double dataValue);
    double getMin();
    double getMax();
    boolean isVisible();
    boolean isFlipped();
    boolean isHorizontalAxis();
    void transform(double[] data, float[] point, int count);
    int getAxisId();
    void offsetRange(DataPoint dataPoint, float pixelOffset);
    int getDecimals();
}
