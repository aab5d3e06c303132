package com.scichart.charting.visuals.renderableSeries;

import app.buffer.DataPoint;
import core.collections.FloatList;

/**
 * Helpers of the column and candle series: the pixel spacing of the data points, the x range
 * widened for the bar width, and merging of the index lists that the min and max resampling
 * passes pick.
 */
public final class DrawingHelper {
    private DrawingHelper() {
    }

    /**
     * The smallest distance between neighbouring x coordinates, in pixels. With fewer than two
     * points the whole viewport size is the spacing.
     */
    public static double minPointSpacing(FloatList xCoords, int viewportSize) {
        int count = xCoords.size;
        if (count < 2) return viewportSize;
        float[] x = xCoords.data;
        double spacing = Double.MAX_VALUE;
        for (int i = 1; i < count; i++) {
            double d = Math.abs(x[i] - x[i - 1]);
            if (d > 0 && d < spacing) spacing = d;
        }
        return spacing == Double.MAX_VALUE ? viewportSize : spacing;
    }

    /**
     * Widens the x range by half a bar on each side, a bar being the mean point spacing times
     * widthFraction, so the first and last bars are drawn whole.
     */
    public static void widenForBars(DataPoint range, int count, double widthFraction) {
        if (count < 2) return;
        double min = range.getValue();
        double max = range.getY();
        double half = (max - min) / (count - 1) * widthFraction / 2.0;
        range.scaleBy(min - half, max + half);
    }

    /**
     * Merges two ascending index lists into out, each index once; returns the merged count.
     */
    public static int mergeIndices(int[] first, int[] second, int[] out, int firstCount, int secondCount) {
        int i = 0, j = 0, n = 0;
        while (i < firstCount || j < secondCount) {
            int next;
            if (j >= secondCount || (i < firstCount && first[i] <= second[j])) {
                next = first[i++];
            } else {
                next = second[j++];
            }
            if (n == 0 || out[n - 1] != next) out[n++] = next;
        }
        return n;
    }

    public static void setIntToDouble(int[] source, double[] target, int count) {
        for (int i = 0; i < count; i++) target[i] = source[i];
    }
}
