/*
 * Contract for typed array queries over byte, short, int, long, float and double arrays: minimum,
 * maximum, min/max into a DataPoint, ascending-order checks, evenly-spacing measures, index search
 * and indexed copy into double arrays. Each method takes the array with a start offset and a
 * length or size, so one backing array can be queried in slices; DefaultListStatistics implements
 * it by forwarding to SciListUtil.
 */
package app.buffer;

import app.charting.modes.SearchMode;

/**
 * typed operations on arrays
 */
public interface ListStatistics {

    /**
     * Sortedness checks take start and size, while the scalar and pair queries name the same span
     * length.
     */
    boolean isFloatSortedAscending(float[] data, int start, int size);

    /**
     * Evenly-spacing queries return double, not boolean, and take a tolerance for the check.
     */
    double shortEvenlySpacing(short[] data, int start, int length, double tolerance);

    long longMaximum(long[] data, int start, int length);

    /**
     * Find methods take isSorted from the caller and a SearchMode; the implementation reduces the
     * mode to its value field.
     */
    int longFindIndex(long[] data, int start, int size, boolean isSorted, long value, SearchMode mode);

    double byteEvenlySpacing(byte[] data, int start, int length, double tolerance);

    /**
     * MinMax methods return nothing and report through point, which the implementation fills via
     * setMinMax.
     */
    void byteMinMaxPositive(byte[] data, int start, int length, DataPoint point);

    /**
     * Scalar minimum and maximum return the array's own element type, here short.
     */
    short shortMinimum(short[] data, int start, int length);

    short shortMaximum(short[] data, int start, int length);

    /**
     * GetValues methods return nothing: they fill the caller's double result array, taking count
     * and the indexes array alongside a dataStart offset.
     */
    void byteGetValues(byte[] data, int dataStart, double[] result, int[] indexes, int count);

    boolean shortIsSortedAscending(short[] data, int start, int size);

    void intGetValues(int[] data, int dataStart, double[] result, int[] indexes, int count);

    int shortFindIndex(short[] data, int start, int size, boolean isSorted, short value, SearchMode mode);

    float floatMinimum(float[] data, int start, int length);

    boolean longIsSortedAscending(long[] data, int start, int size);

    double doubleMinimum(double[] data, int start, int length);

    void floatMinMaxPositive(float[] data, int start, int length, DataPoint point);

    void longMinMaxPositive(long[] data, int start, int length, DataPoint point);

    double intEvenlySpacing(int[] data, int start, int length, double tolerance);

    void longGetValues(long[] data, int dataStart, double[] result, int[] indexes, int count);

    double floatEvenlySpacing(float[] data, int start, int length, double tolerance);

    void intMinMaxPositive(int[] data, int start, int length, DataPoint point);

    byte byteMinimum(byte[] data, int start, int length);

    byte byteMaximum(byte[] data, int start, int length);

    void intMinMax(int[] data, int start, int length, DataPoint point);

    double longEvenlySpacing(long[] data, int start, int length, double tolerance);

    void longMinMax(long[] data, int start, int length, DataPoint point);

    void floatGetValues(float[] data, int dataStart, double[] result, int[] indexes, int count);

    int intMinimum(int[] data, int start, int length);

    int intFindIndex(int[] data, int start, int size, boolean isSorted, int value, SearchMode mode);

    void shortGetValues(short[] data, int dataStart, double[] result, int[] indexes, int count);

    int intMaximum(int[] data, int start, int length);

    void doubleGetValues(double[] data, int dataStart, double[] result, int[] indexes, int count);

    boolean intIsSortedAscending(int[] data, int start, int size);

    int byteFindIndex(byte[] data, int start, int size, boolean isSorted, byte value, SearchMode mode);

    int doubleFindIndex(double[] data, int start, int size, boolean isSorted, double value, SearchMode mode);

    float floatMaximum(float[] data, int start, int length);

    int floatFindIndex(float[] data, int start, int size, boolean isSorted, float value, SearchMode mode);

    void shortMinMax(short[] data, int start, int length, DataPoint point);

    void floatMinMax(float[] data, int start, int length, DataPoint point);

    boolean byteIsSortedAscending(byte[] data, int start, int size);

    void doubleMinMax(double[] data, int start, int length, DataPoint point);

    double doubleMaximum(double[] data, int start, int length);

    double doubleEvenlySpacing(double[] data, int start, int length, double tolerance);

    void byteMinMax(byte[] data, int start, int length, DataPoint point);

    void shortMinMaxPositive(short[] data, int start, int length, DataPoint point);

    void doubleMinMaxPositive(double[] data, int start, int length, DataPoint point);

    boolean doubleIsSortedAscending(double[] data, int start, int size);

    /**
     * Returns long, so the minimum of a long slice comes back without rounding through double.
     */
    long longMinimum(long[] data, int start, int length);

}
