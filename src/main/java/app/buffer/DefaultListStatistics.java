/*
 * Implements ListStatistics by forwarding every typed array query to the matching static method of
 * SciListUtil, passing the array, start offset and length unchanged. Queries that yield a min/max
 * pair get it back as a two-element array and store elements 0 and 1 in the caller's DataPoint
 * through setMinMax, so those methods return nothing. Search methods turn the SearchMode enum into
 * its value field before the call. The class holds no fields, so one instance can serve any number
 * of arrays.
 */
package app.buffer;

import app.charting.modes.SearchMode;
import com.scichart.data.model.SciListUtil;

public final class DefaultListStatistics implements ListStatistics {


    /**
     * True when the float slice from start is in ascending order; no range check happens here.
     */
    @Override
    public boolean isFloatSortedAscending(float[] data, int start, int size) {
        return SciListUtil.floatIsSortedAscending(data, start, size);
    }

    /**
     * Returns SciListUtil's evenly-spacing result as a double, not a boolean, with tolerance
     * passed through untouched.
     */
    @Override
    public double shortEvenlySpacing(short[] data, int start, int length, double tolerance) {
        return SciListUtil.shortCalculateIsEvenlySpaced(data, start, length, tolerance);
    }

    /**
     * Largest long in the slice starting at start and spanning length elements.
     */
    @Override
    public long longMaximum(long[] data, int start, int length) {
        return SciListUtil.longMaximum(data, start, length);
    }

    /**
     * Index lookup for value within size elements from start; isSorted is forwarded exactly as the
     * caller gives it.
     */
    @Override
    public int longFindIndex(long[] data, int start, int size, boolean isSorted, long value, SearchMode mode) {
        // SearchMode is passed to SciListUtil as its value field.
        return SciListUtil.longFindIndex(data, start, size, isSorted, value, mode.value);
    }

    @Override
    public double byteEvenlySpacing(byte[] data, int start, int length, double tolerance) {
        return SciListUtil.byteCalculateIsEvenlySpaced(data, start, length, tolerance);
    }

    /**
     * The pair comes back as a two-element byte array; element 0 is passed first to setMinMax and
     * element 1 second.
     */
    @Override
    public void byteMinMaxPositive(byte[] data, int start, int length, DataPoint point) {
        byte[] minMax = SciListUtil.byteMinMaxPositive(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    /**
     * Scalar minimum returns the element type itself, short, so no widening to double happens in
     * these queries.
     */
    @Override
    public short shortMinimum(short[] data, int start, int length) {
        return SciListUtil.shortMinimum(data, start, length);
    }

    @Override
    public short shortMaximum(short[] data, int start, int length) {
        return SciListUtil.shortMaximum(data, start, length);
    }

    /**
     * Fills the caller-supplied result array in place rather than returning one, so the caller
     * owns its allocation and size.
     */
    @Override
    public void byteGetValues(byte[] data, int dataStart, double[] result, int[] indexes, int count) {
        SciListUtil.byteGetValues(data, dataStart, result, indexes, count);
    }

    @Override
    public boolean shortIsSortedAscending(short[] data, int start, int size) {
        return SciListUtil.shortIsSortedAscending(data, start, size);
    }

    /**
     * Same in-place fill as byteGetValues, for int source data.
     */
    @Override
    public void intGetValues(int[] data, int dataStart, double[] result, int[] indexes, int count) {
        SciListUtil.intGetValues(data, dataStart, result, indexes, count);
    }

    /**
     * Same enum-to-value conversion as longFindIndex before the short search.
     */
    @Override
    public int shortFindIndex(short[] data, int start, int size, boolean isSorted, short value, SearchMode mode) {
        return SciListUtil.shortFindIndex(data, start, size, isSorted, value, mode.value);
    }

    @Override
    public float floatMinimum(float[] data, int start, int length) {
        return SciListUtil.floatMinimum(data, start, length);
    }

    /**
     * Sortedness check for long slices, forwarded like the float and short versions.
     */
    @Override
    public boolean longIsSortedAscending(long[] data, int start, int size) {
        return SciListUtil.longIsSortedAscending(data, start, size);
    }

    @Override
    public double doubleMinimum(double[] data, int start, int length) {
        return SciListUtil.doubleMinimum(data, start, length);
    }

    /**
     * Positive variant: only the SciListUtil routine differs; the pair is unpacked into point
     * exactly as in byteMinMaxPositive.
     */
    @Override
    public void floatMinMaxPositive(float[] data, int start, int length, DataPoint point) {
        float[] minMax = SciListUtil.floatMinMaxPositive(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public void longMinMaxPositive(long[] data, int start, int length, DataPoint point) {
        long[] minMax = SciListUtil.longMinMaxPositive(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    /**
     * Evenly-spacing check over int data; the double result is returned without interpretation.
     */
    @Override
    public double intEvenlySpacing(int[] data, int start, int length, double tolerance) {
        return SciListUtil.intCalculateIsEvenlySpaced(data, start, length, tolerance);
    }

    @Override
    public void longGetValues(long[] data, int dataStart, double[] result, int[] indexes, int count) {
        SciListUtil.longGetValues(data, dataStart, result, indexes, count);
    }

    @Override
    public double floatEvenlySpacing(float[] data, int start, int length, double tolerance) {
        return SciListUtil.floatCalculateIsEvenlySpaced(data, start, length, tolerance);
    }

    @Override
    public void intMinMaxPositive(int[] data, int start, int length, DataPoint point) {
        int[] minMax = SciListUtil.intMinMaxPositive(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public byte byteMinimum(byte[] data, int start, int length) {
        return SciListUtil.byteMinimum(data, start, length);
    }

    /**
     * Byte maximum keeps byte as its return type, matching byteMinimum.
     */
    @Override
    public byte byteMaximum(byte[] data, int start, int length) {
        return SciListUtil.byteMaximum(data, start, length);
    }

    /**
     * Plain min/max over the slice, stored into point in the same element-0-then-element-1 order
     * as the positive variants.
     */
    @Override
    public void intMinMax(int[] data, int start, int length, DataPoint point) {
        int[] minMax = SciListUtil.intMinMax(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public double longEvenlySpacing(long[] data, int start, int length, double tolerance) {
        return SciListUtil.longCalculateIsEvenlySpaced(data, start, length, tolerance);
    }

    @Override
    public void longMinMax(long[] data, int start, int length, DataPoint point) {
        long[] minMax = SciListUtil.longMinMax(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    /**
     * Float variant of the in-place fill; result is a double array whatever the source element
     * type.
     */
    @Override
    public void floatGetValues(float[] data, int dataStart, double[] result, int[] indexes, int count) {
        SciListUtil.floatGetValues(data, dataStart, result, indexes, count);
    }

    @Override
    public int intMinimum(int[] data, int start, int length) {
        return SciListUtil.intMinimum(data, start, length);
    }

    /**
     * As with the other FindIndex methods, the int result is returned unchanged from SciListUtil.
     */
    @Override
    public int intFindIndex(int[] data, int start, int size, boolean isSorted, int value, SearchMode mode) {
        return SciListUtil.intFindIndex(data, start, size, isSorted, value, mode.value);
    }

    @Override
    public void shortGetValues(short[] data, int dataStart, double[] result, int[] indexes, int count) {
        SciListUtil.shortGetValues(data, dataStart, result, indexes, count);
    }

    @Override
    public int intMaximum(int[] data, int start, int length) {
        return SciListUtil.intMaximum(data, start, length);
    }

    @Override
    public void doubleGetValues(double[] data, int dataStart, double[] result, int[] indexes, int count) {
        SciListUtil.doubleGetValues(data, dataStart, result, indexes, count);
    }

    @Override
    public boolean intIsSortedAscending(int[] data, int start, int size) {
        return SciListUtil.intIsSortedAscending(data, start, size);
    }

    @Override
    public int byteFindIndex(byte[] data, int start, int size, boolean isSorted, byte value, SearchMode mode) {
        return SciListUtil.byteFindIndex(data, start, size, isSorted, value, mode.value);
    }

    /**
     * Double lookup; value keeps its double type through the call and mode is again reduced to its
     * value field.
     */
    @Override
    public int doubleFindIndex(double[] data, int start, int size, boolean isSorted, double value, SearchMode mode) {
        return SciListUtil.doubleFindIndex(data, start, size, isSorted, value, mode.value);
    }

    @Override
    public float floatMaximum(float[] data, int start, int length) {
        return SciListUtil.floatMaximum(data, start, length);
    }

    @Override
    public int floatFindIndex(float[] data, int start, int size, boolean isSorted, float value, SearchMode mode) {
        return SciListUtil.floatFindIndex(data, start, size, isSorted, value, mode.value);
    }

    @Override
    public void shortMinMax(short[] data, int start, int length, DataPoint point) {
        short[] minMax = SciListUtil.shortMinMax(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    /**
     * Float min/max: the float pair is handed to setMinMax in the same order as the other typed
     * versions.
     */
    @Override
    public void floatMinMax(float[] data, int start, int length, DataPoint point) {
        float[] minMax = SciListUtil.floatMinMax(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public boolean byteIsSortedAscending(byte[] data, int start, int size) {
        return SciListUtil.byteIsSortedAscending(data, start, size);
    }

    /**
     * Double min/max over the slice; the result is delivered only through point.
     */
    @Override
    public void doubleMinMax(double[] data, int start, int length, DataPoint point) {
        double[] minMax = SciListUtil.doubleMinMax(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public double doubleMaximum(double[] data, int start, int length) {
        return SciListUtil.doubleMaximum(data, start, length);
    }

    @Override
    public double doubleEvenlySpacing(double[] data, int start, int length, double tolerance) {
        return SciListUtil.doubleCalculateIsEvenlySpaced(data, start, length, tolerance);
    }

    @Override
    public void byteMinMax(byte[] data, int start, int length, DataPoint point) {
        byte[] minMax = SciListUtil.byteMinMax(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    /**
     * Positive variant for short data, unpacked into point like the others.
     */
    @Override
    public void shortMinMaxPositive(short[] data, int start, int length, DataPoint point) {
        short[] minMax = SciListUtil.shortMinMaxPositive(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public void doubleMinMaxPositive(double[] data, int start, int length, DataPoint point) {
        double[] minMax = SciListUtil.doubleMinMaxPositive(data, start, length);
        point.setMinMax(minMax[0], minMax[1]);
    }

    @Override
    public boolean doubleIsSortedAscending(double[] data, int start, int size) {
        return SciListUtil.doubleIsSortedAscending(data, start, size);
    }

    @Override
    public long longMinimum(long[] data, int start, int length) {
        // Smallest long in the slice; pairs with longMaximum when both bounds are needed
        // separately.
        return SciListUtil.longMinimum(data, start, length);
    }

}
