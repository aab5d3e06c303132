/*
 * Turns the points between minIndex and maxIndex of an x array and a y array, each of one of six
 * primitive types, into double arrays and writes them into a DataBuffers as parallel x, y and
 * source-index lists. Every typed routine takes the same path: x is the point's own index when
 * xSorted is true and the widened x slice otherwise, y is the widened y slice, and both go either
 * to copyAll, which keeps every point, or to reduce, which groups runs of points into columns
 * through bucketOf. Both clear the buffers first. createResampler separately maps a pair of boxed
 * value classes to a Resampler class.
 */
package com.scichart.data.numerics.pointresamplers;

import app.buffer.DataBuffers;
import app.chart.resample.*;

import core.collections.DoubleList;
import core.collections.IntList;

/**
 * Point resampling for series drawing. The static routines reduce the points in
 * [minIndex, maxIndex] of an x and a y array to at most a few points per pixel column and write
 * the kept points (x, y and their source index) into a DataBuffers; the instance picks the
 * Resampler class that fits the x and y value types of a series.
 */
public class NativePointResamplerFactory implements ResamplerMarker {
    /**
     * Shared instance, made on first use by the series.
     */
    public static NativePointResamplerFactory instance;

    /**
     * Mode codes read by reduce. Only MIN, MAX and MID are tested there by name; MIN_MAX, and any
     * other int passed as a mode, falls into the final branch that writes the lowest and highest
     * point of each column.
     */
    public static final int MIN = 0;
    public static final int MAX = 1;
    public static final int MIN_MAX = 2;
    public static final int MID = 3;

    /**
     * Returns the resampler for a series with the given x and y value classes, or null for a type
     * that has none. Date values are stored as milliseconds, Long values as plain longs.
     */
    public Resampler createResampler(Class xClass, Class yClass) {
        // A fresh context is made on every call and handed only to the one resampler that is
        // returned, so resamplers from separate calls never share a context made here.
        ResamplerContext context = new ResamplerContext();
        // Classes are compared with ==, so only these exact boxed classes match. A primitive class
        // such as double.class, a null argument, or a subclass of java.util.Date such as
        // java.sql.Timestamp matches no check and ends at the null return.
        if (xClass == Byte.class && yClass == Byte.class) return new ByteByteResampler(context);
        if (xClass == Byte.class && yClass == java.util.Date.class) return new ByteDateResampler(context);
        if (xClass == Byte.class && yClass == Double.class) return new ByteDoubleResampler(context);
        if (xClass == Byte.class && yClass == Float.class) return new ByteFloatResampler(context);
        if (xClass == Byte.class && yClass == Integer.class) return new ByteIntResampler(context);
        if (xClass == Byte.class && yClass == Long.class) return new ByteLongSeriesResampler(context);
        if (xClass == Byte.class && yClass == Short.class) return new ByteShortResampler(context);
        // The checks come in seven groups of seven, one group per x class, and inside every group
        // the y classes follow the same order: Byte, Date, Double, Float, Integer, Long, Short.
        if (xClass == java.util.Date.class && yClass == Byte.class) return new DateByteResampler(context);
        if (xClass == java.util.Date.class && yClass == java.util.Date.class) return new DateDateResampler(context);
        if (xClass == java.util.Date.class && yClass == Double.class) return new DateDoubleResampler(context);
        if (xClass == java.util.Date.class && yClass == Float.class) return new DateFloatResampler(context);
        if (xClass == java.util.Date.class && yClass == Integer.class) return new DateIntResampler(context);
        if (xClass == java.util.Date.class && yClass == Long.class) return new DateLongSeriesResampler(context);
        if (xClass == java.util.Date.class && yClass == Short.class) return new DateShortResampler(context);
        // Double x group; its seven y cases follow the same order as the Byte and Date groups
        // above.
        if (xClass == Double.class && yClass == Byte.class) return new DoubleByteResampler(context);
        if (xClass == Double.class && yClass == java.util.Date.class) return new DoubleDateResampler(context);
        if (xClass == Double.class && yClass == Double.class) return new DoubleDoubleResampler(context);
        if (xClass == Double.class && yClass == Float.class) return new DoubleFloatResampler(context);
        if (xClass == Double.class && yClass == Integer.class) return new DoubleIntResampler(context);
        if (xClass == Double.class && yClass == Long.class) return new DoubleLongSeriesResampler(context);
        if (xClass == Double.class && yClass == Short.class) return new DoubleShortResampler(context);
        // Float x group, same y order as the groups above.
        if (xClass == Float.class && yClass == Byte.class) return new FloatByteResampler(context);
        if (xClass == Float.class && yClass == java.util.Date.class) return new FloatDateResampler(context);
        if (xClass == Float.class && yClass == Double.class) return new FloatDoubleResampler(context);
        if (xClass == Float.class && yClass == Float.class) return new FloatFloatResampler(context);
        if (xClass == Float.class && yClass == Integer.class) return new FloatIntResampler(context);
        if (xClass == Float.class && yClass == Long.class) return new FloatLongSeriesResampler(context);
        if (xClass == Float.class && yClass == Short.class) return new FloatShortResampler(context);
        // Integer x group, same y order; Integer here is the boxed class, so an int.class argument
        // does not reach these checks.
        if (xClass == Integer.class && yClass == Byte.class) return new IntByteResampler(context);
        if (xClass == Integer.class && yClass == java.util.Date.class) return new IntDateResampler(context);
        if (xClass == Integer.class && yClass == Double.class) return new IntDoubleResampler(context);
        if (xClass == Integer.class && yClass == Float.class) return new IntFloatResampler(context);
        if (xClass == Integer.class && yClass == Integer.class) return new IntIntResampler(context);
        if (xClass == Integer.class && yClass == Long.class) return new IntLongSeriesResampler(context);
        if (xClass == Integer.class && yClass == Short.class) return new IntShortResampler(context);
        // Long x group; Long values in either position map to the classes whose names carry
        // LongSeries.
        if (xClass == Long.class && yClass == Byte.class) return new LongSeriesByteResampler(context);
        if (xClass == Long.class && yClass == java.util.Date.class) return new LongSeriesDateResampler(context);
        if (xClass == Long.class && yClass == Double.class) return new LongSeriesDoubleResampler(context);
        if (xClass == Long.class && yClass == Float.class) return new LongSeriesFloatResampler(context);
        if (xClass == Long.class && yClass == Integer.class) return new LongSeriesIntResampler(context);
        if (xClass == Long.class && yClass == Long.class) return new LongSeriesLongSeriesResampler(context);
        if (xClass == Long.class && yClass == Short.class) return new LongSeriesShortResampler(context);
        // Short x group, the last of the seven; after it no pair remains to test.
        if (xClass == Short.class && yClass == Byte.class) return new ShortByteResampler(context);
        if (xClass == Short.class && yClass == java.util.Date.class) return new ShortDateResampler(context);
        if (xClass == Short.class && yClass == Double.class) return new ShortDoubleResampler(context);
        if (xClass == Short.class && yClass == Float.class) return new ShortFloatResampler(context);
        if (xClass == Short.class && yClass == Integer.class) return new ShortIntResampler(context);
        if (xClass == Short.class && yClass == Long.class) return new ShortLongSeriesResampler(context);
        if (xClass == Short.class && yClass == Short.class) return new ShortShortResampler(context);
        // Reached by any pair not listed above, for example Character or Boolean values, so
        // callers must handle a null resampler.
        return null;
    }

    /**
     * Copies every point of [minIndex, maxIndex] into the buffers.
     */
    static void copyAll(DataBuffers buffers, double[] x, double[] y, int minIndex) {
        // The buffers are cleared before anything is appended, so after the call they hold only
        // this call's points and nothing from an earlier resample.
        buffers.clear();
        // The loop runs over x.length and reads y at the same position, so y must be at least as
        // long as x. Every caller builds both from the same minIndex and maxIndex, which makes
        // their lengths equal; with minIndex 5 and three points the indexes list receives 5, 6 and
        // 7.
        for (int i = 0; i < x.length; i++) {
            buffers.xValues.add(x[i]);
            buffers.yValues.add(y[i]);
            buffers.indexes.add(minIndex + i);
        }
    }

    /**
     * Appends to all three lists in one step, so xValues, yValues and indexes keep the same length
     * and stay aligned by position; every write in reduce goes through here.
     */
    static void add(DataBuffers buffers, double x, double y, int index) {
        buffers.xValues.add(x);
        buffers.yValues.add(y);
        buffers.indexes.add(index);
    }

    /**
     * Splits the points into viewportWidth columns, by position when bucketByX is false and by x
     * value over [minX, maxX] when it is true, and keeps per column the lowest y (MIN), the
     * highest (MAX), both in source order (MIN_MAX) or one point halfway between them (MID).
     * NaN values are skipped; a column holding only NaN keeps one NaN point so lines break there.
     */
    static void reduce(DataBuffers buffers, double[] x, double[] y, int minIndex, int viewportWidth, int mode,
                       boolean bucketByX, double minX, double maxX) {
        // Cleared first, like copyAll, because the loop below only appends.
        buffers.clear();
        int count = x.length;
        // At least one column, so a viewportWidth of 0 or below still groups every point into a
        // single column, and the clamp to columns - 1 in bucketOf never goes below zero.
        int columns = Math.max(1, viewportWidth);
        int start = 0;
        // Each pass handles one run of consecutive points that share a column and writes one or
        // two points for it; an empty slice (count 0) never enters the loop and leaves the buffers
        // empty.
        while (start < count) {
            // The run's column is taken from its first point; bucketOf is called again for each
            // later point, so grouping costs one bucketOf call per point.
            int column = bucketOf(x, start, count, columns, bucketByX, minX, maxX);
            int end = start + 1;
            // Extends the run while the next point falls in the same column. When x is unsorted
            // and grouping is by value, a later point can fall back into a column already passed;
            // it then starts a new run, so that column can appear more than once in the output.
            while (end < count && bucketOf(x, end, count, columns, bucketByX, minX, maxX) == column) {
                end++;
            }
            // The value -1 marks that no non-NaN y has been seen yet in this run.
            int lowest = -1;
            int highest = -1;
            for (int i = start; i < end; i++) {
                // NaN must be skipped: every comparison with NaN is false, so if a NaN became the
                // first lowest or highest it could never be replaced by a later real value.
                if (Double.isNaN(y[i])) continue;
                // Comparisons are strict, so on ties the earliest position stays; for y values 3,
                // 1, 1 the lowest is the first 1.
                if (lowest < 0 || y[i] < y[lowest]) lowest = i;
                if (highest < 0 || y[i] > y[highest]) highest = i;
            }
            // Every y in the run was NaN. The NaN point takes its x and index from the run's first
            // position, so the gap is drawn where the column starts.
            if (lowest < 0) {
                add(buffers, x[start], Double.NaN, minIndex + start);
            } else if (mode == MIN) {
                // One point per column, the one holding the lowest y, with its own stored x and
                // source index.
                add(buffers, x[lowest], y[lowest], minIndex + lowest);
            } else if (mode == MAX) {
                // Same as the MIN branch but with the highest y, the earliest one on ties.
                add(buffers, x[highest], y[highest], minIndex + highest);
            } else if (mode == MID) {
                // Integer division picks the middle position of the run, the lower one for an even
                // length; for start 10 and end 14 the positions are 10 to 13 and middle is (10 +
                // 13) / 2 = 11.
                int middle = (start + end - 1) / 2;
                // The y written is halfway between the column's extremes, not the stored y at
                // middle, so for extremes 2 and 8 the point gets y 5 even if no point stores 5;
                // its x and index come from the middle position.
                add(buffers, x[middle], (y[lowest] + y[highest]) / 2.0, minIndex + middle);
            } else {
                // Orders the two extremes by position so they are written in the order they occur;
                // for y values 5, 9, 1 the highest is at 1 and the lowest at 2, so position 1 is
                // written before position 2.
                int first = Math.min(lowest, highest);
                int second = Math.max(lowest, highest);
                add(buffers, x[first], y[first], minIndex + first);
                // When lowest and highest are the same position, as with one non-NaN point or
                // all-equal values, only one point is written.
                if (second != first) {
                    add(buffers, x[second], y[second], minIndex + second);
                }
            }
            // The next run starts at the first point of a different column; since end is always
            // greater than start, the loop advances every pass and ends.
            start = end;
        }
    }

    static int bucketOf(double[] x, int i, int count, int columns, boolean bucketByX, double minX, double maxX) {
        int column;
        if (bucketByX) {
            // span is the width of the x window that is spread over the columns.
            double span = maxX - minX;
            // Example: minX 0, maxX 10, 5 columns, x 7 gives floor(7 / 10 * 5) = floor(3.5) = 3. A
            // span of 0 or less, or a NaN span, puts every point in column 0. A NaN x also lands
            // in column 0, because casting NaN to int gives 0, and an infinite x casts to the int
            // limit and is then clamped.
            column = span > 0 ? (int) Math.floor((x[i] - minX) / span * columns) : 0;
        } else {
            // Position grouping: the product is taken in long so i * columns cannot overflow int.
            // For 10 points and 4 columns, positions 0-2 map to 0, 3-4 to 1, 5-7 to 2 and 8-9 to
            // 3. count is above zero here, since reduce only calls this while start < count. The
            // result never decreases with i, so each column forms one run.
            column = (int) ((long) i * columns / count);
        }
        // Clamps values outside [0, columns - 1]; x equal to maxX gives exactly columns and lands
        // in the last column, and x below minX lands in column 0.
        return Math.max(0, Math.min(columns - 1, column));
    }

    /**
     * Keeps every point with no column grouping, so viewportWidth is not taken and NaN values pass
     * through unchanged. A maxIndex below minIndex gives empty slices, and the buffers are left
     * empty after copyAll clears them.
     */
    public static void bytebyteResampleWithoutReduction(DataBuffers buffers, byte[] x, byte[] y, int minIndex, int maxIndex, boolean xSorted) {
        // When xSorted is true the x array is never read, because the conditional evaluates only
        // one branch; each x is then the point's index, for example 4, 5, 6 for minIndex 4 and
        // maxIndex 6.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        // Byte values widen exactly and keep their sign, so -5 becomes -5.0. Both slices are built
        // before copyAll runs, so an index past the array end throws
        // ArrayIndexOutOfBoundsException before the buffers are cleared.
        double[] ys = sliceByte(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    /**
     * Keeps per column the point with the lowest y. With 8 points and viewportWidth 4, positions
     * 0-1, 2-3, 4-5 and 6-7 fall in columns 0 to 3, so four points come out, each indexed minIndex
     * plus its position.
     */
    public static void bytebyteReducePointsMin(DataBuffers buffers, byte[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // false with 0, 0 selects position grouping, so minX and maxX play no part; byte y can
        // hold no NaN, so every run has a real lowest point.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    /**
     * Same grouping as the minimum routine but the highest y wins; for y values 2, 9, 9 in one
     * column the first 9 is kept.
     */
    public static void bytebyteReducePointsMax(DataBuffers buffers, byte[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    /**
     * Keeps up to two points per column, lowest and highest in the order they appear, so the drawn
     * line still reaches both extremes; with position grouping the output holds at most twice
     * max(1, viewportWidth) points.
     */
    public static void bytebyteReducePointsMinMax(DataBuffers buffers, byte[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    /**
     * Writes one point per column at the run's middle position with y halfway between the column's
     * byte extremes; for 3 and 10 that is 6.5, a value no byte element holds.
     */
    public static void bytebyteReducePointsMid(DataBuffers buffers, byte[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    /**
     * Groups by x value rather than position: [minX, maxX] is split into viewportWidth equal
     * slices, and points outside that window land in the first or last column. Here minX and maxX
     * come before viewportWidth in the argument list.
     */
    public static void bytebyteReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, byte[] x, byte[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        // With xSorted true the bucketed x is the point's index, so minX and maxX must then be in
        // index units; given in data units, most points would clamp into an end column.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    /**
     * Short y widens exactly to double, so each copied y equals its stored value, including the
     * range ends -32768 and 32767.
     */
    public static void byteshortResampleWithoutReduction(DataBuffers buffers, byte[] x, short[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void byteshortReducePointsMin(DataBuffers buffers, byte[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // The minimum is taken over shorts already widened to double, which orders them exactly as
        // the short values would compare.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void byteshortReducePointsMax(DataBuffers buffers, byte[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void byteshortReducePointsMinMax(DataBuffers buffers, byte[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // Output points appear in source order across columns because runs are processed left to
        // right, and inside a column the two extremes are ordered by position too.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void byteshortReducePointsMid(DataBuffers buffers, byte[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    /**
     * With unsorted x, bucketing by value can send a later point back to an earlier column; reduce
     * then starts a new run for it, so the same column can be written more than once.
     */
    public static void byteshortReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, byte[] x, short[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void byteintResampleWithoutReduction(DataBuffers buffers, byte[] x, int[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        // Every int is exactly representable as a double, so no y is rounded during the copy.
        double[] ys = sliceInt(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void byteintReducePointsMin(DataBuffers buffers, byte[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // A viewportWidth of 0 or below becomes one column, so this call then writes a single
        // point: the lowest y of the whole range.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void byteintReducePointsMax(DataBuffers buffers, byte[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void byteintReducePointsMinMax(DataBuffers buffers, byte[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // For a range with fewer points than viewportWidth each point gets its own column, so the
        // output equals the input with no point dropped.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void byteintReducePointsMid(DataBuffers buffers, byte[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // When viewportWidth is at least the point count, each run holds one point, so the
        // midpoint is that point's own y and position.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void byteintReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, byte[] x, int[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void bytelongResampleWithoutReduction(DataBuffers buffers, byte[] x, long[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        // Long y values beyond 2^53 in magnitude round to the nearest double, so two distinct
        // stored values can arrive equal; the minimum then keeps the earlier of them.
        double[] ys = sliceLong(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void bytelongReducePointsMin(DataBuffers buffers, byte[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void bytelongReducePointsMax(DataBuffers buffers, byte[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The maximum compares widened values, so among longs that round to the same double the
        // first one in the column is the one reported.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void bytelongReducePointsMinMax(DataBuffers buffers, byte[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void bytelongReducePointsMid(DataBuffers buffers, byte[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The midpoint is averaged in doubles, so two large longs cannot overflow when summed,
        // though the result carries the rounding of the widening.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void bytelongReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, byte[] x, long[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The x used for grouping is the widened byte or, with xSorted true, the index; the long y
        // values only affect which point each column keeps.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void bytefloatResampleWithoutReduction(DataBuffers buffers, byte[] x, float[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        // Float widens to double exactly and NaN stays NaN, so gaps stored as NaN survive the
        // copy.
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void bytefloatReducePointsMin(DataBuffers buffers, byte[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // reduce skips NaN when choosing the lowest y, and a column whose float y values are all
        // NaN yields one NaN point at the run's first x.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void bytefloatReducePointsMax(DataBuffers buffers, byte[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void bytefloatReducePointsMinMax(DataBuffers buffers, byte[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A column whose only non-NaN y is a single point writes just that point, because it is
        // both lowest and highest.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void bytefloatReducePointsMid(DataBuffers buffers, byte[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A column with one real y among NaN values uses that value as its midpoint, while x and
        // index still come from the run's middle position, which may hold a NaN y.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void bytefloatReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, byte[] x, float[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void bytedoubleResampleWithoutReduction(DataBuffers buffers, byte[] x, double[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        // Double y is copied as stored, including NaN and both infinities.
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void bytedoubleReducePointsMin(DataBuffers buffers, byte[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void bytedoubleReducePointsMax(DataBuffers buffers, byte[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Positive infinity counts as a real value and wins the maximum; only NaN is skipped.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void bytedoubleReducePointsMinMax(DataBuffers buffers, byte[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Negative infinity can be a column's lowest point and is written like any other value.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void bytedoubleReducePointsMid(DataBuffers buffers, byte[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // If a column's extremes are the two infinities, the averaged midpoint is NaN, since
        // infinity minus infinity has no value.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void bytedoubleReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, byte[] x, double[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceByte(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // NaN y values do not change the grouping, which depends only on x; they are only skipped
        // when choosing the extremes.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void shortbyteResampleWithoutReduction(DataBuffers buffers, short[] x, byte[] y, int minIndex, int maxIndex, boolean xSorted) {
        // Short x widens exactly; with xSorted false these stored values, not positions, become
        // the drawn x.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void shortbyteReducePointsMin(DataBuffers buffers, short[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // The emitted x comes from the same position as the chosen y, so every kept point is a
        // real stored point, not a column centre.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void shortbyteReducePointsMax(DataBuffers buffers, short[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void shortbyteReducePointsMinMax(DataBuffers buffers, short[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // In position grouping the x values are carried into the output but never decide the
        // columns, so unsorted short x does not alter which points are kept.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void shortbyteReducePointsMid(DataBuffers buffers, short[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void shortbyteReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, short[] x, byte[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // bucketOf is recomputed for each point, so the cost of this grouping grows with the point
        // count rather than the column count.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    /**
     * The index list receives minIndex plus position for every point, so callers can map each
     * drawn point back to its slot in the source arrays.
     */
    public static void shortshortResampleWithoutReduction(DataBuffers buffers, short[] x, short[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void shortshortReducePointsMin(DataBuffers buffers, short[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void shortshortReducePointsMax(DataBuffers buffers, short[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // For y values -4, -1, -7 in one column the maximum is -1 at position 1, and that
        // position's x and index are written with it.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void shortshortReducePointsMinMax(DataBuffers buffers, short[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void shortshortReducePointsMid(DataBuffers buffers, short[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // For the middle position, the run length matters, not the values: a run of 4 points from
        // position 0 uses position 1, a run of 5 uses position 2.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void shortshortReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, short[] x, short[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // A span maxX - minX of zero or below, or a NaN bound, sends every point to column 0, so
        // the whole range reduces to one lowest and one highest point.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void shortintResampleWithoutReduction(DataBuffers buffers, short[] x, int[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        // Int y fits a double exactly, so comparisons on the widened values order points as the
        // ints would.
        double[] ys = sliceInt(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void shortintReducePointsMin(DataBuffers buffers, short[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void shortintReducePointsMax(DataBuffers buffers, short[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // The column holding the highest int keeps its first occurrence when several points share
        // that value.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void shortintReducePointsMinMax(DataBuffers buffers, short[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void shortintReducePointsMid(DataBuffers buffers, short[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Averaging two ints in double cannot overflow, even for Integer.MAX_VALUE and a large
        // positive partner.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void shortintReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, short[] x, int[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Example: minX 0, maxX 100, viewportWidth 10 and x exactly 100 gives floor(10) = 10,
        // clamped into column 9, so the right edge joins the last column.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void shortlongResampleWithoutReduction(DataBuffers buffers, short[] x, long[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        // Long y above 2^53 in magnitude is rounded to a double here, and the rounded value is
        // what the buffers receive.
        double[] ys = sliceLong(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void shortlongReducePointsMin(DataBuffers buffers, short[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // With long y the minimum never meets NaN, so the all-NaN branch in reduce is not taken
        // for these calls.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void shortlongReducePointsMax(DataBuffers buffers, short[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void shortlongReducePointsMinMax(DataBuffers buffers, short[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Rounded longs that become equal count as a tie; the extreme kept is the first of them by
        // position.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void shortlongReducePointsMid(DataBuffers buffers, short[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void shortlongReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, short[] x, long[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Grouping uses the short x or index; long y only decides which points each column keeps.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void shortfloatResampleWithoutReduction(DataBuffers buffers, short[] x, float[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        // Float y is widened exactly, so a NaN gap stays NaN in the buffers.
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void shortfloatReducePointsMin(DataBuffers buffers, short[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A float NaN never becomes the column minimum; a column made only of NaN still writes one
        // point so a line can break there.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void shortfloatReducePointsMax(DataBuffers buffers, short[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void shortfloatReducePointsMinMax(DataBuffers buffers, short[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Columns whose y are all NaN write one point, others up to two, so the output length
        // depends on where gaps fall.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void shortfloatReducePointsMid(DataBuffers buffers, short[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void shortfloatReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, short[] x, float[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // NaN y values fall into their x column like any other point and are only skipped when
        // choosing extremes.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void shortdoubleResampleWithoutReduction(DataBuffers buffers, short[] x, double[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        // Double y copied as stored; copyAll keeps NaN and infinite values.
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void shortdoubleReducePointsMin(DataBuffers buffers, short[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Negative infinity is a real value for the minimum and would be kept as a column's lowest
        // point.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void shortdoubleReducePointsMax(DataBuffers buffers, short[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void shortdoubleReducePointsMinMax(DataBuffers buffers, short[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // The two extremes are written in source order, so a line drawn through the output rises
        // and falls in the same order as the stored data.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void shortdoubleReducePointsMid(DataBuffers buffers, short[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Infinite extremes of opposite sign average to NaN, so such a column's midpoint is NaN
        // even though it holds real values.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void shortdoubleReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, short[] x, double[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceShort(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void intbyteResampleWithoutReduction(DataBuffers buffers, int[] x, byte[] y, int minIndex, int maxIndex, boolean xSorted) {
        // Int x widens exactly, so stored x values arrive in the buffers unchanged.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void intbyteReducePointsMin(DataBuffers buffers, int[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Byte y has no NaN, so every column yields exactly one lowest point here.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void intbyteReducePointsMax(DataBuffers buffers, int[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void intbyteReducePointsMinMax(DataBuffers buffers, int[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Position grouping means the int x values play no part in choosing columns; they are only
        // copied into the kept points.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void intbyteReducePointsMid(DataBuffers buffers, int[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void intbyteReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, int[] x, byte[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Int x values are bucketed after widening, which is exact, so a point sits in the column
        // its int value gives.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void intshortResampleWithoutReduction(DataBuffers buffers, int[] x, short[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        // Short y widens exactly; copyAll writes one entry per point into each of the three lists.
        double[] ys = sliceShort(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void intshortReducePointsMin(DataBuffers buffers, int[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void intshortReducePointsMax(DataBuffers buffers, int[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // The highest short wins per column, earliest on ties.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void intshortReducePointsMinMax(DataBuffers buffers, int[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void intshortReducePointsMid(DataBuffers buffers, int[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // The midpoint of two shorts is computed in double and can end in .5, as with extremes 1
        // and 2 giving 1.5.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void intshortReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, int[] x, short[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // minX and maxX are doubles, so the x window can start or end between two int values.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void intintResampleWithoutReduction(DataBuffers buffers, int[] x, int[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        // int to int copy: both slices are exact doubles, so the output matches the stored data
        // exactly.
        double[] ys = sliceInt(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void intintReducePointsMin(DataBuffers buffers, int[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Output length for this call is the number of distinct columns reached, at most max(1,
        // viewportWidth).
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void intintReducePointsMax(DataBuffers buffers, int[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void intintReducePointsMinMax(DataBuffers buffers, int[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // With 1000 points and viewportWidth 100, each column covers 10 consecutive positions, so
        // at most 200 points come out.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void intintReducePointsMid(DataBuffers buffers, int[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // The kept x is that of the middle position, so midpoints stay at stored x values, not
        // averaged x values.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void intintReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, int[] x, int[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Points whose int x lies below minX go to column 0 and above maxX to the last column, so
        // they join the edge columns rather than being dropped.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void intlongResampleWithoutReduction(DataBuffers buffers, int[] x, long[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        // Long y is widened with rounding beyond 2^53; smaller magnitudes copy exactly.
        double[] ys = sliceLong(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void intlongReducePointsMin(DataBuffers buffers, int[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void intlongReducePointsMax(DataBuffers buffers, int[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The maximum is found among the rounded values, which for large longs may tie where the
        // stored values did not.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void intlongReducePointsMinMax(DataBuffers buffers, int[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void intlongReducePointsMid(DataBuffers buffers, int[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The midpoint is taken of the rounded extremes, which keeps the sum in double range for
        // any two longs.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void intlongReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, int[] x, long[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Long y never yields NaN here, so each column's kept points all carry real values.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void intfloatResampleWithoutReduction(DataBuffers buffers, int[] x, float[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        // Float y copied exactly after widening; NaN and infinities are kept.
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void intfloatReducePointsMin(DataBuffers buffers, int[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A column of only NaN floats writes a NaN point at its first x; any real value in the
        // column replaces that outcome.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void intfloatReducePointsMax(DataBuffers buffers, int[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void intfloatReducePointsMinMax(DataBuffers buffers, int[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Two points per column at most, or one when the column's lowest and highest coincide.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void intfloatReducePointsMid(DataBuffers buffers, int[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void intfloatReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, int[] x, float[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // In value grouping, NaN y values still occupy their column and can split runs only
        // through their x, not their y.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void intdoubleResampleWithoutReduction(DataBuffers buffers, int[] x, double[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        // Double y is copied as stored; every point of the range reaches the buffers.
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void intdoubleReducePointsMin(DataBuffers buffers, int[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void intdoubleReducePointsMax(DataBuffers buffers, int[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Only NaN is excluded from the maximum; positive infinity wins over any finite value.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void intdoubleReducePointsMinMax(DataBuffers buffers, int[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void intdoubleReducePointsMid(DataBuffers buffers, int[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // A midpoint is written even for a one-point column, where it is just that point's y.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void intdoubleReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, int[] x, double[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceInt(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // The int x is compared against double bounds, so minX 0.5 and maxX 10.5 shift every
        // column boundary by half a unit.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void longbyteResampleWithoutReduction(DataBuffers buffers, long[] x, byte[] y, int minIndex, int maxIndex, boolean xSorted) {
        // Long x beyond 2^53 in magnitude rounds when widened, so neighbouring timestamps or
        // counters that large may arrive with equal x.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void longbyteReducePointsMin(DataBuffers buffers, long[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Position grouping ignores the long x values, so their rounding changes only the x
        // written out, not which points are kept.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void longbyteReducePointsMax(DataBuffers buffers, long[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void longbyteReducePointsMinMax(DataBuffers buffers, long[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Each kept point carries its source index, which stays exact even where the long x
        // rounded.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void longbyteReducePointsMid(DataBuffers buffers, long[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void longbyteReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, long[] x, byte[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Value grouping uses the rounded long x, so points that round to the same double always
        // share a column.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void longshortResampleWithoutReduction(DataBuffers buffers, long[] x, short[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        // Short y widens exactly; only the x side of this pair can round.
        double[] ys = sliceShort(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void longshortReducePointsMin(DataBuffers buffers, long[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void longshortReducePointsMax(DataBuffers buffers, long[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // The maximum of short y is exact; x written with it is the widened long.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void longshortReducePointsMinMax(DataBuffers buffers, long[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void longshortReducePointsMid(DataBuffers buffers, long[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // Midpoints of short extremes are exact in double, for example 7 and 8 give 7.5.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void longshortReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, long[] x, short[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // For long x the bounds minX and maxX are doubles too, so they share the same rounding as
        // the x values.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void longintResampleWithoutReduction(DataBuffers buffers, long[] x, int[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        // Int y is exact; the copy writes the rounded long x next to it.
        double[] ys = sliceInt(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void longintReducePointsMin(DataBuffers buffers, long[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // With viewportWidth 1 every point shares column 0, and the single lowest int of the range
        // is written.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void longintReducePointsMax(DataBuffers buffers, long[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void longintReducePointsMinMax(DataBuffers buffers, long[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Positional columns hold consecutive points, so each column's extremes come from one
        // contiguous stretch of data.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void longintReducePointsMid(DataBuffers buffers, long[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void longintReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, long[] x, int[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // A long x equal to maxX maps to column viewportWidth and is clamped into the last column.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void longlongResampleWithoutReduction(DataBuffers buffers, long[] x, long[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        // Both sides can round when their magnitudes exceed 2^53; the index list keeps each
        // point's exact position.
        double[] ys = sliceLong(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void longlongReducePointsMin(DataBuffers buffers, long[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Ties created by rounding of long y keep the earliest position.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void longlongReducePointsMax(DataBuffers buffers, long[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void longlongReducePointsMinMax(DataBuffers buffers, long[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The two kept points are ordered by position, so x in the output increases inside each
        // column whenever the stored x does.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void longlongReducePointsMid(DataBuffers buffers, long[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void longlongReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, long[] x, long[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Points that round to the same x also share a bucket, since bucketOf sees only the
        // widened value.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void longfloatResampleWithoutReduction(DataBuffers buffers, long[] x, float[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        // Float y widens exactly, NaN preserved; long x may round.
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void longfloatReducePointsMin(DataBuffers buffers, long[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // NaN y values are skipped, so a column's lowest point is always a real value unless the
        // column is all NaN.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void longfloatReducePointsMax(DataBuffers buffers, long[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void longfloatReducePointsMinMax(DataBuffers buffers, long[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A column holding only NaN y writes one NaN point; the other columns write one or two
        // real points.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void longfloatReducePointsMid(DataBuffers buffers, long[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void longfloatReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, long[] x, float[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Grouping by long x is unaffected by NaN y values, which only fall out of the extreme
        // search.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void longdoubleResampleWithoutReduction(DataBuffers buffers, long[] x, double[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        // Double y copied as stored, next to the widened long x.
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void longdoubleReducePointsMin(DataBuffers buffers, long[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void longdoubleReducePointsMax(DataBuffers buffers, long[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Positive infinity is kept as a column maximum; NaN never is.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void longdoubleReducePointsMinMax(DataBuffers buffers, long[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void longdoubleReducePointsMid(DataBuffers buffers, long[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Extremes of opposite infinities give a NaN midpoint.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void longdoubleReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, long[] x, double[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceLong(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Value grouping places each point by its widened long x; the double y plays no part in
        // the columns.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void floatbyteResampleWithoutReduction(DataBuffers buffers, float[] x, byte[] y, int minIndex, int maxIndex, boolean xSorted) {
        // Float x widens exactly; a stored NaN x is copied as NaN unless xSorted replaces x with
        // the index.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void floatbyteReducePointsMin(DataBuffers buffers, float[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Position grouping never looks at x, so NaN or infinite float x values do not change
        // which points are kept.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void floatbyteReducePointsMax(DataBuffers buffers, float[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void floatbyteReducePointsMinMax(DataBuffers buffers, float[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // The kept x is copied from the chosen position, so a NaN x at that position is written as
        // NaN.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void floatbyteReducePointsMid(DataBuffers buffers, float[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void floatbyteReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, float[] x, byte[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // In value grouping a NaN float x goes to column 0, since flooring NaN gives NaN and
        // casting NaN to int gives 0; positive infinity clamps into the last column.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void floatshortResampleWithoutReduction(DataBuffers buffers, float[] x, short[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        // Short y exact; float x exact after widening.
        double[] ys = sliceShort(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void floatshortReducePointsMin(DataBuffers buffers, float[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void floatshortReducePointsMax(DataBuffers buffers, float[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // The maximum short is found per column while x rides along unchanged from the same
        // position.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void floatshortReducePointsMinMax(DataBuffers buffers, float[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void floatshortReducePointsMid(DataBuffers buffers, float[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // Each midpoint uses the run's middle position for x even when that x is NaN.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void floatshortReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, float[] x, short[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // Negative infinite x casts to the lowest int and clamps to column 0.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void floatintResampleWithoutReduction(DataBuffers buffers, float[] x, int[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        // Int y is exact, as is float x; copyAll writes every point.
        double[] ys = sliceInt(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void floatintReducePointsMin(DataBuffers buffers, float[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Byte-width or int-width y makes no difference to grouping, which depends only on
        // position here.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void floatintReducePointsMax(DataBuffers buffers, float[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void floatintReducePointsMinMax(DataBuffers buffers, float[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // A column whose lowest and highest int coincide writes one point, as with a run of equal
        // values.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void floatintReducePointsMid(DataBuffers buffers, float[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void floatintReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, float[] x, int[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Float x that is unsorted can revisit earlier columns; each revisit starts a new run and
        // writes its own points.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void floatlongResampleWithoutReduction(DataBuffers buffers, float[] x, long[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        // Long y may round; float x is exact.
        double[] ys = sliceLong(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void floatlongReducePointsMin(DataBuffers buffers, float[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void floatlongReducePointsMax(DataBuffers buffers, float[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The rounded long y still selects the maximum within each column, earliest on ties.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void floatlongReducePointsMinMax(DataBuffers buffers, float[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void floatlongReducePointsMid(DataBuffers buffers, float[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The midpoint of two longs is computed in double and cannot overflow.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void floatlongReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, float[] x, long[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // NaN float x values join column 0 in value grouping, so they can merge with the real
        // points at the low end.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void floatfloatResampleWithoutReduction(DataBuffers buffers, float[] x, float[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        // Both float slices widen exactly, keeping NaN in either position.
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void floatfloatReducePointsMin(DataBuffers buffers, float[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A NaN y is never chosen as a minimum; only an all-NaN column writes NaN.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void floatfloatReducePointsMax(DataBuffers buffers, float[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Positive infinite y wins the maximum over any finite float.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void floatfloatReducePointsMinMax(DataBuffers buffers, float[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Output is at most twice the column count under position grouping, whatever the float
        // values are.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void floatfloatReducePointsMid(DataBuffers buffers, float[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Midpoint of opposite infinite extremes is NaN.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void floatfloatReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, float[] x, float[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Both NaN x and NaN y are possible here: NaN x sends a point to column 0, NaN y only
        // removes it from the extreme search.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void floatdoubleResampleWithoutReduction(DataBuffers buffers, float[] x, double[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        // Double y copied as stored; float x widens exactly.
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void floatdoubleReducePointsMin(DataBuffers buffers, float[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Only the y values decide the lowest point; x is copied from that point's position.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void floatdoubleReducePointsMax(DataBuffers buffers, float[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void floatdoubleReducePointsMinMax(DataBuffers buffers, float[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // When one point holds both extremes, as with a single real y in a column, only that point
        // is written.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void floatdoubleReducePointsMid(DataBuffers buffers, float[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void floatdoubleReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, float[] x, double[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceFloat(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Points with x outside [minX, maxX] still appear, clamped into the first or last column.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void doublebyteResampleWithoutReduction(DataBuffers buffers, double[] x, byte[] y, int minIndex, int maxIndex, boolean xSorted) {
        // Double x is copied as stored; its NaN and infinite values pass into the buffers
        // unchanged.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void doublebyteReducePointsMin(DataBuffers buffers, double[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Byte y has no NaN, so even when x holds NaN every column writes exactly one lowest point
        // here.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void doublebyteReducePointsMax(DataBuffers buffers, double[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void doublebyteReducePointsMinMax(DataBuffers buffers, double[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // Position grouping means double x values, sorted or not, only ride along with the kept
        // points.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void doublebyteReducePointsMid(DataBuffers buffers, double[] x, byte[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void doublebyteReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, double[] x, byte[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceByte(y, minIndex, maxIndex);
        // An x of positive infinity clamps into the last column and negative infinity into column
        // 0; NaN x lands in column 0.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void doubleshortResampleWithoutReduction(DataBuffers buffers, double[] x, short[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        // Short y exact; double x copied as stored.
        double[] ys = sliceShort(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void doubleshortReducePointsMin(DataBuffers buffers, double[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void doubleshortReducePointsMax(DataBuffers buffers, double[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // Per column the highest short is kept with the x stored at its position.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void doubleshortReducePointsMinMax(DataBuffers buffers, double[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void doubleshortReducePointsMid(DataBuffers buffers, double[] x, short[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // The middle position is chosen by count within the run, so uneven x spacing does not move
        // it.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void doubleshortReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, double[] x, short[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceShort(y, minIndex, maxIndex);
        // A zero-width window, minX equal to maxX, puts every point into column 0.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void doubleintResampleWithoutReduction(DataBuffers buffers, double[] x, int[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        // Int y exact; both lists receive every point of the range.
        double[] ys = sliceInt(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void doubleintReducePointsMin(DataBuffers buffers, double[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Example: 6 points and viewportWidth 3 give columns of positions 0-1, 2-3 and 4-5, and
        // each writes its lowest int.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void doubleintReducePointsMax(DataBuffers buffers, double[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void doubleintReducePointsMinMax(DataBuffers buffers, double[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Up to 2 * max(1, viewportWidth) points under position grouping, one or two per column.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void doubleintReducePointsMid(DataBuffers buffers, double[] x, int[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void doubleintReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, double[] x, int[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceInt(y, minIndex, maxIndex);
        // Value grouping splits the x window into equal widths, so dense stretches of x share few
        // columns and sparse ones may leave columns empty.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void doublelongResampleWithoutReduction(DataBuffers buffers, double[] x, long[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        // Long y may round beyond 2^53; double x is copied as stored.
        double[] ys = sliceLong(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void doublelongReducePointsMin(DataBuffers buffers, double[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void doublelongReducePointsMax(DataBuffers buffers, double[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Rounded long y that tie keep the earlier position as the maximum.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void doublelongReducePointsMinMax(DataBuffers buffers, double[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void doublelongReducePointsMid(DataBuffers buffers, double[] x, long[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // The midpoint of two rounded longs is exact only when their sum is representable; it
        // never overflows.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void doublelongReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, double[] x, long[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceLong(y, minIndex, maxIndex);
        // Only x decides the columns here; long y only decides which points each column keeps.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void doublefloatResampleWithoutReduction(DataBuffers buffers, double[] x, float[] y, int minIndex, int maxIndex, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        // Float y widens exactly with NaN kept; double x copied as stored.
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void doublefloatReducePointsMin(DataBuffers buffers, double[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // A column of only NaN y writes one NaN point at its first x.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void doublefloatReducePointsMax(DataBuffers buffers, double[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void doublefloatReducePointsMinMax(DataBuffers buffers, double[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // NaN y values never become extremes, so each non-gap column writes real values only.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void doublefloatReducePointsMid(DataBuffers buffers, double[] x, float[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // Opposite infinite extremes give a NaN midpoint; otherwise the midpoint is finite.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void doublefloatReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, double[] x, float[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceFloat(y, minIndex, maxIndex);
        // NaN x goes to column 0 and NaN y is skipped as an extreme, so such a point can neither
        // be kept nor shift others.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    public static void doubledoubleResampleWithoutReduction(DataBuffers buffers, double[] x, double[] y, int minIndex, int maxIndex, boolean xSorted) {
        // Both sides copied as stored; this pair needs no widening at all.
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        copyAll(buffers, xs, ys, minIndex);
    }

    public static void doubledoubleReducePointsMin(DataBuffers buffers, double[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // NaN y is skipped; negative infinity counts and can be a column's lowest point.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN, false, 0, 0);
    }

    public static void doubledoubleReducePointsMax(DataBuffers buffers, double[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // Positive infinity can be a column's highest point; the earliest equal value wins ties.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MAX, false, 0, 0);
    }

    public static void doubledoubleReducePointsMinMax(DataBuffers buffers, double[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // With all-NaN columns writing one point and others one or two, the output length depends
        // on both gaps and column count.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, false, 0, 0);
    }

    public static void doubledoubleReducePointsMid(DataBuffers buffers, double[] x, double[] y, int minIndex, int maxIndex, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // One point per column; its y can be a value no stored point holds.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MID, false, 0, 0);
    }

    public static void doubledoubleReducePointsMinMaxUnevenlySpaced(DataBuffers buffers, double[] x, double[] y, int minIndex, int maxIndex, double minX, double maxX, int viewportWidth, boolean xSorted) {
        double[] xs = xSorted ? indexes(minIndex, maxIndex) : sliceDouble(x, minIndex, maxIndex);
        double[] ys = sliceDouble(y, minIndex, maxIndex);
        // With xSorted true the bucketed values are indexes, so minX and maxX must then be given
        // in index units for columns to spread.
        reduce(buffers, xs, ys, minIndex, viewportWidth, MIN_MAX, true, minX, maxX);
    }

    /**
     * The x of each point on a category axis: its index. The series pass the axis's category flag
     * as the routines' last argument (xSorted).
     */
    static double[] indexes(int minIndex, int maxIndex) {
        // Math.max keeps a maxIndex below minIndex from making a negative array size; minIndex 3
        // and maxIndex 5 give three values 3, 4 and 5.
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Indexes become doubles exactly, since every int fits a double.
            result[i] = minIndex + i;
        }
        return result;
    }

    static double[] sliceByte(byte[] values, int minIndex, int maxIndex) {
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Each byte widens exactly and keeps its sign, so -1 becomes -1.0.
            result[i] = values[minIndex + i];
        }
        return result;
    }

    static double[] sliceShort(short[] values, int minIndex, int maxIndex) {
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Shorts widen exactly across their whole range.
            result[i] = values[minIndex + i];
        }
        return result;
    }

    static double[] sliceInt(int[] values, int minIndex, int maxIndex) {
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Every int converts exactly to double.
            result[i] = values[minIndex + i];
        }
        return result;
    }

    static double[] sliceLong(long[] values, int minIndex, int maxIndex) {
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Longs beyond 2^53 in magnitude round to the nearest double; 2^53 + 1, for example,
            // becomes 2^53.
            result[i] = values[minIndex + i];
        }
        return result;
    }

    static double[] sliceFloat(float[] values, int minIndex, int maxIndex) {
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Float to double widening is exact; NaN and infinities keep their meaning.
            result[i] = values[minIndex + i];
        }
        return result;
    }

    static double[] sliceDouble(double[] values, int minIndex, int maxIndex) {
        double[] result = new double[Math.max(0, maxIndex - minIndex + 1)];
        for (int i = 0; i < result.length; i++) {
            // Copies into a new array so reduce and copyAll read a slice starting at position 0,
            // with minIndex added back only when indexes are written.
            result[i] = values[minIndex + i];
        }
        return result;
    }
}
