/*
 * Base for coordinate calculators that keeps one axis's fixed range, id, decimal count and flags,
 * and leaves the pixel-to-data mapping to subclasses through pixelToData; offsetRange pans a data
 * point by a pixel distance using that mapping.
 */
package chart.axis.calc;

import app.buffer.DataPoint;
import app.util.NativeLibraries;

public abstract class BaseCoordinateCalculator implements CoordinateCalculator {

    public final double minValue;
    public final double maxValue;
    public final int axisId;
    public final int decimals;
    public final boolean isVisible;
    public final boolean isReversed;

    static {
        try {
            NativeLibraries.load("charting");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public BaseCoordinateCalculator(int axisId, double minValue, double maxValue, boolean isFilled, boolean flipCoordinates, boolean flipXY, int decimals) {
        // The isFilled argument becomes the visibility flag, and flipCoordinates becomes
        // isReversed, which isHorizontalAxis reports.
        this.isVisible = isFilled;
        this.isReversed = flipCoordinates;

        this.decimals = decimals;
        this.axisId = axisId;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final double getMax() {
        return maxValue;
    }

    @Override
    public final double getMin() {
        return minValue;
    }

    @Override
    public final boolean isVisible() {
        return isVisible;
    }

    /**
     * AxisBase passes its orientation (isAnimating, true for a horizontal axis) as flipCoordinates.
     */
    @Override
    public final boolean isHorizontalAxis() {
        return isReversed;
    }

    @Override
    public final int getAxisId() {
        return axisId;
    }

    @Override
    public final int getDecimals() {
        return decimals;
    }

    @Override
    public void offsetRange(DataPoint dst, float pixelOffset) {
        // The data-space length of pixelOffset is the difference of two mapped points, so for a
        // linear mapping it does not depend on where the range starts: if pixelToData(0) is 10 and
        // pixelToData(5) is 12, both coordinates of dst move by 2, or by -2 when isReversed is
        // set.
        double a = pixelToData(0);
        double b = pixelToData(pixelOffset);
        double offset = b - a;
        if (isReversed) {
            offset = -offset;
        }

        dst.scaleBy(dst.getValue() + offset, dst.getY() + offset);
    }

}
