package com.scichart.data.model;

import app.buffer.DefaultListStatistics;
import app.buffer.ListStatistics;

/**
 * List routines over primitive arrays: minimum, maximum, both at once, value gathering, sort and
 * spacing checks and index search. Each works on data[start, start + length); NaN values are
 * skipped by the minimum and maximum routines.
 */
public final class SciListUtil {
    /**
     * The shared statistics object that the lists call through.
     */
    public static final ListStatistics a = new DefaultListStatistics();

    public static final int EXACT = 1;
    public static final int NEAREST = 2;
    public static final int ROUND_DOWN = 3;
    public static final int ROUND_UP = 4;

    private SciListUtil() {
    }

    public static byte byteMinimum(byte[] data, int start, int length) {
        byte min = Byte.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            byte v = data[i];
            if (v < min) min = v;
        }
        return min;
    }

    public static byte byteMaximum(byte[] data, int start, int length) {
        byte max = Byte.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            byte v = data[i];
            if (v > max) max = v;
        }
        return max;
    }

    /**
     * Returns {min, max}; an empty range gives {MAX_VALUE, lowest value}.
     */
    public static byte[] byteMinMax(byte[] data, int start, int length) {
        return new byte[]{byteMinimum(data, start, length), byteMaximum(data, start, length)};
    }

    /**
     * Like byteMinMax but only over values above zero, as a logarithmic axis needs.
     */
    public static byte[] byteMinMaxPositive(byte[] data, int start, int length) {
        byte min = Byte.MAX_VALUE;
        byte max = Byte.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            byte v = data[i];
            if (!(v > 0)) continue;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new byte[]{min, max};
    }

    /**
     * Copies the values at the given indexes into result as doubles. A dataStart of -1 reads the
     * array directly; any other dataStart is the newest slot of a full circular buffer, so index i
     * reads slot (dataStart + 1 + i) modulo the array length, as IndexUtil.wrapIndex maps it.
     */
    public static void byteGetValues(byte[] data, int dataStart, double[] result, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            result[i] = data[dataStart < 0 ? index : (dataStart + 1 + index) % data.length];
        }
    }

    public static boolean byteIsSortedAscending(byte[] data, int start, int size) {
        for (int i = start + 1; i < start + size; i++) {
            if (data[i] < data[i - 1]) return false;
        }
        return true;
    }

    /**
     * Returns the step between neighbours when every step equals the first one within tolerance,
     * otherwise 0; fewer than two values give 0.
     */
    public static double byteCalculateIsEvenlySpaced(byte[] data, int start, int length, double tolerance) {
        if (length < 2) return 0.0;
        double step = (double) data[start + 1] - (double) data[start];
        for (int i = start + 2; i < start + length; i++) {
            double delta = (double) data[i] - (double) data[i - 1];
            if (!(Math.abs(delta - step) <= tolerance)) return 0.0;
        }
        return step;
    }

    /**
     * Finds value in data[start, start + size). Exact gives the index of an equal value or -1;
     * Nearest the index of the closest value; RoundDown the last index whose value is not above
     * value and RoundUp the first whose value is not below it, each falling back to the nearest end
     * of the range when no value qualifies. An empty range gives -1.
     */
    public static int byteFindIndex(byte[] data, int start, int size, boolean isSorted, byte value, int mode) {
        double[] values = new double[size];
        for (int i = 0; i < size; i++) values[i] = data[start + i];
        int index = findIndex(values, isSorted, value, mode);
        return index < 0 ? index : start + index;
    }

    public static short shortMinimum(short[] data, int start, int length) {
        short min = Short.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            short v = data[i];
            if (v < min) min = v;
        }
        return min;
    }

    public static short shortMaximum(short[] data, int start, int length) {
        short max = Short.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            short v = data[i];
            if (v > max) max = v;
        }
        return max;
    }

    /**
     * Returns {min, max}; an empty range gives {MAX_VALUE, lowest value}.
     */
    public static short[] shortMinMax(short[] data, int start, int length) {
        return new short[]{shortMinimum(data, start, length), shortMaximum(data, start, length)};
    }

    /**
     * Like shortMinMax but only over values above zero, as a logarithmic axis needs.
     */
    public static short[] shortMinMaxPositive(short[] data, int start, int length) {
        short min = Short.MAX_VALUE;
        short max = Short.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            short v = data[i];
            if (!(v > 0)) continue;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new short[]{min, max};
    }

    /**
     * Copies the values at the given indexes into result as doubles. A dataStart of -1 reads the
     * array directly; any other dataStart is the newest slot of a full circular buffer, so index i
     * reads slot (dataStart + 1 + i) modulo the array length, as IndexUtil.wrapIndex maps it.
     */
    public static void shortGetValues(short[] data, int dataStart, double[] result, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            result[i] = data[dataStart < 0 ? index : (dataStart + 1 + index) % data.length];
        }
    }

    public static boolean shortIsSortedAscending(short[] data, int start, int size) {
        for (int i = start + 1; i < start + size; i++) {
            if (data[i] < data[i - 1]) return false;
        }
        return true;
    }

    /**
     * Returns the step between neighbours when every step equals the first one within tolerance,
     * otherwise 0; fewer than two values give 0.
     */
    public static double shortCalculateIsEvenlySpaced(short[] data, int start, int length, double tolerance) {
        if (length < 2) return 0.0;
        double step = (double) data[start + 1] - (double) data[start];
        for (int i = start + 2; i < start + length; i++) {
            double delta = (double) data[i] - (double) data[i - 1];
            if (!(Math.abs(delta - step) <= tolerance)) return 0.0;
        }
        return step;
    }

    /**
     * Finds value in data[start, start + size). Exact gives the index of an equal value or -1;
     * Nearest the index of the closest value; RoundDown the last index whose value is not above
     * value and RoundUp the first whose value is not below it, each falling back to the nearest end
     * of the range when no value qualifies. An empty range gives -1.
     */
    public static int shortFindIndex(short[] data, int start, int size, boolean isSorted, short value, int mode) {
        double[] values = new double[size];
        for (int i = 0; i < size; i++) values[i] = data[start + i];
        int index = findIndex(values, isSorted, value, mode);
        return index < 0 ? index : start + index;
    }

    public static int intMinimum(int[] data, int start, int length) {
        int min = Integer.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            int v = data[i];
            if (v < min) min = v;
        }
        return min;
    }

    public static int intMaximum(int[] data, int start, int length) {
        int max = Integer.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            int v = data[i];
            if (v > max) max = v;
        }
        return max;
    }

    /**
     * Returns {min, max}; an empty range gives {MAX_VALUE, lowest value}.
     */
    public static int[] intMinMax(int[] data, int start, int length) {
        return new int[]{intMinimum(data, start, length), intMaximum(data, start, length)};
    }

    /**
     * Like intMinMax but only over values above zero, as a logarithmic axis needs.
     */
    public static int[] intMinMaxPositive(int[] data, int start, int length) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            int v = data[i];
            if (!(v > 0)) continue;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new int[]{min, max};
    }

    /**
     * Copies the values at the given indexes into result as doubles. A dataStart of -1 reads the
     * array directly; any other dataStart is the newest slot of a full circular buffer, so index i
     * reads slot (dataStart + 1 + i) modulo the array length, as IndexUtil.wrapIndex maps it.
     */
    public static void intGetValues(int[] data, int dataStart, double[] result, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            result[i] = data[dataStart < 0 ? index : (dataStart + 1 + index) % data.length];
        }
    }

    public static boolean intIsSortedAscending(int[] data, int start, int size) {
        for (int i = start + 1; i < start + size; i++) {
            if (data[i] < data[i - 1]) return false;
        }
        return true;
    }

    /**
     * Returns the step between neighbours when every step equals the first one within tolerance,
     * otherwise 0; fewer than two values give 0.
     */
    public static double intCalculateIsEvenlySpaced(int[] data, int start, int length, double tolerance) {
        if (length < 2) return 0.0;
        double step = (double) data[start + 1] - (double) data[start];
        for (int i = start + 2; i < start + length; i++) {
            double delta = (double) data[i] - (double) data[i - 1];
            if (!(Math.abs(delta - step) <= tolerance)) return 0.0;
        }
        return step;
    }

    /**
     * Finds value in data[start, start + size). Exact gives the index of an equal value or -1;
     * Nearest the index of the closest value; RoundDown the last index whose value is not above
     * value and RoundUp the first whose value is not below it, each falling back to the nearest end
     * of the range when no value qualifies. An empty range gives -1.
     */
    public static int intFindIndex(int[] data, int start, int size, boolean isSorted, int value, int mode) {
        double[] values = new double[size];
        for (int i = 0; i < size; i++) values[i] = data[start + i];
        int index = findIndex(values, isSorted, value, mode);
        return index < 0 ? index : start + index;
    }

    public static long longMinimum(long[] data, int start, int length) {
        long min = Long.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            long v = data[i];
            if (v < min) min = v;
        }
        return min;
    }

    public static long longMaximum(long[] data, int start, int length) {
        long max = Long.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            long v = data[i];
            if (v > max) max = v;
        }
        return max;
    }

    /**
     * Returns {min, max}; an empty range gives {MAX_VALUE, lowest value}.
     */
    public static long[] longMinMax(long[] data, int start, int length) {
        return new long[]{longMinimum(data, start, length), longMaximum(data, start, length)};
    }

    /**
     * Like longMinMax but only over values above zero, as a logarithmic axis needs.
     */
    public static long[] longMinMaxPositive(long[] data, int start, int length) {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (int i = start; i < start + length; i++) {
            long v = data[i];
            if (!(v > 0)) continue;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new long[]{min, max};
    }

    /**
     * Copies the values at the given indexes into result as doubles. A dataStart of -1 reads the
     * array directly; any other dataStart is the newest slot of a full circular buffer, so index i
     * reads slot (dataStart + 1 + i) modulo the array length, as IndexUtil.wrapIndex maps it.
     */
    public static void longGetValues(long[] data, int dataStart, double[] result, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            result[i] = data[dataStart < 0 ? index : (dataStart + 1 + index) % data.length];
        }
    }

    public static boolean longIsSortedAscending(long[] data, int start, int size) {
        for (int i = start + 1; i < start + size; i++) {
            if (data[i] < data[i - 1]) return false;
        }
        return true;
    }

    /**
     * Returns the step between neighbours when every step equals the first one within tolerance,
     * otherwise 0; fewer than two values give 0.
     */
    public static double longCalculateIsEvenlySpaced(long[] data, int start, int length, double tolerance) {
        if (length < 2) return 0.0;
        double step = (double) data[start + 1] - (double) data[start];
        for (int i = start + 2; i < start + length; i++) {
            double delta = (double) data[i] - (double) data[i - 1];
            if (!(Math.abs(delta - step) <= tolerance)) return 0.0;
        }
        return step;
    }

    /**
     * Finds value in data[start, start + size). Exact gives the index of an equal value or -1;
     * Nearest the index of the closest value; RoundDown the last index whose value is not above
     * value and RoundUp the first whose value is not below it, each falling back to the nearest end
     * of the range when no value qualifies. An empty range gives -1.
     */
    public static int longFindIndex(long[] data, int start, int size, boolean isSorted, long value, int mode) {
        double[] values = new double[size];
        for (int i = 0; i < size; i++) values[i] = data[start + i];
        int index = findIndex(values, isSorted, value, mode);
        return index < 0 ? index : start + index;
    }

    public static float floatMinimum(float[] data, int start, int length) {
        float min = Float.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            float v = data[i];
            if (Float.isNaN(v)) continue;
            if (v < min) min = v;
        }
        return min;
    }

    public static float floatMaximum(float[] data, int start, int length) {
        float max = -Float.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            float v = data[i];
            if (Float.isNaN(v)) continue;
            if (v > max) max = v;
        }
        return max;
    }

    /**
     * Returns {min, max}; an empty range gives {MAX_VALUE, lowest value}.
     */
    public static float[] floatMinMax(float[] data, int start, int length) {
        return new float[]{floatMinimum(data, start, length), floatMaximum(data, start, length)};
    }

    /**
     * Like floatMinMax but only over values above zero, as a logarithmic axis needs.
     */
    public static float[] floatMinMaxPositive(float[] data, int start, int length) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            float v = data[i];
            if (!(v > 0)) continue;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new float[]{min, max};
    }

    /**
     * Copies the values at the given indexes into result as doubles. A dataStart of -1 reads the
     * array directly; any other dataStart is the newest slot of a full circular buffer, so index i
     * reads slot (dataStart + 1 + i) modulo the array length, as IndexUtil.wrapIndex maps it.
     */
    public static void floatGetValues(float[] data, int dataStart, double[] result, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            result[i] = data[dataStart < 0 ? index : (dataStart + 1 + index) % data.length];
        }
    }

    public static boolean floatIsSortedAscending(float[] data, int start, int size) {
        for (int i = start + 1; i < start + size; i++) {
            if (data[i] < data[i - 1]) return false;
        }
        return true;
    }

    /**
     * Returns the step between neighbours when every step equals the first one within tolerance,
     * otherwise 0; fewer than two values give 0.
     */
    public static double floatCalculateIsEvenlySpaced(float[] data, int start, int length, double tolerance) {
        if (length < 2) return 0.0;
        double step = (double) data[start + 1] - (double) data[start];
        for (int i = start + 2; i < start + length; i++) {
            double delta = (double) data[i] - (double) data[i - 1];
            if (!(Math.abs(delta - step) <= tolerance)) return 0.0;
        }
        return step;
    }

    /**
     * Finds value in data[start, start + size). Exact gives the index of an equal value or -1;
     * Nearest the index of the closest value; RoundDown the last index whose value is not above
     * value and RoundUp the first whose value is not below it, each falling back to the nearest end
     * of the range when no value qualifies. An empty range gives -1.
     */
    public static int floatFindIndex(float[] data, int start, int size, boolean isSorted, float value, int mode) {
        double[] values = new double[size];
        for (int i = 0; i < size; i++) values[i] = data[start + i];
        int index = findIndex(values, isSorted, value, mode);
        return index < 0 ? index : start + index;
    }

    public static double doubleMinimum(double[] data, int start, int length) {
        double min = Double.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            double v = data[i];
            if (Double.isNaN(v)) continue;
            if (v < min) min = v;
        }
        return min;
    }

    public static double doubleMaximum(double[] data, int start, int length) {
        double max = -Double.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            double v = data[i];
            if (Double.isNaN(v)) continue;
            if (v > max) max = v;
        }
        return max;
    }

    /**
     * Returns {min, max}; an empty range gives {MAX_VALUE, lowest value}.
     */
    public static double[] doubleMinMax(double[] data, int start, int length) {
        return new double[]{doubleMinimum(data, start, length), doubleMaximum(data, start, length)};
    }

    /**
     * Like doubleMinMax but only over values above zero, as a logarithmic axis needs.
     */
    public static double[] doubleMinMaxPositive(double[] data, int start, int length) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = start; i < start + length; i++) {
            double v = data[i];
            if (!(v > 0)) continue;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new double[]{min, max};
    }

    /**
     * Copies the values at the given indexes into result as doubles. A dataStart of -1 reads the
     * array directly; any other dataStart is the newest slot of a full circular buffer, so index i
     * reads slot (dataStart + 1 + i) modulo the array length, as IndexUtil.wrapIndex maps it.
     */
    public static void doubleGetValues(double[] data, int dataStart, double[] result, int[] indexes, int count) {
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            result[i] = data[dataStart < 0 ? index : (dataStart + 1 + index) % data.length];
        }
    }

    public static boolean doubleIsSortedAscending(double[] data, int start, int size) {
        for (int i = start + 1; i < start + size; i++) {
            if (data[i] < data[i - 1]) return false;
        }
        return true;
    }

    /**
     * Returns the step between neighbours when every step equals the first one within tolerance,
     * otherwise 0; fewer than two values give 0.
     */
    public static double doubleCalculateIsEvenlySpaced(double[] data, int start, int length, double tolerance) {
        if (length < 2) return 0.0;
        double step = data[start + 1] - data[start];
        for (int i = start + 2; i < start + length; i++) {
            double delta = data[i] - data[i - 1];
            if (!(Math.abs(delta - step) <= tolerance)) return 0.0;
        }
        return step;
    }

    /**
     * Finds value in data[start, start + size). Exact gives the index of an equal value or -1;
     * Nearest the index of the closest value; RoundDown the last index whose value is not above
     * value and RoundUp the first whose value is not below it, each falling back to the nearest end
     * of the range when no value qualifies. An empty range gives -1.
     */
    public static int doubleFindIndex(double[] data, int start, int size, boolean isSorted, double value, int mode) {
        double[] values = new double[size];
        for (int i = 0; i < size; i++) values[i] = data[start + i];
        int index = findIndex(values, isSorted, value, mode);
        return index < 0 ? index : start + index;
    }

    static int findIndex(double[] data, boolean isSorted, double value, int mode) {
        int size = data.length;
        if (size == 0) return -1;
        if (isSorted) {
            int low = 0;
            int high = size - 1;
            while (low <= high) {
                int mid = (low + high) >>> 1;
                if (data[mid] < value) low = mid + 1;
                else if (data[mid] > value) high = mid - 1;
                else return mid;
            }
            // low is the first index above value, high the last below it
            switch (mode) {
                case EXACT:
                    return -1;
                case ROUND_DOWN:
                    return Math.max(high, 0);
                case ROUND_UP:
                    return Math.min(low, size - 1);
                default:
                    if (high < 0) return 0;
                    if (low >= size) return size - 1;
                    return value - data[high] <= data[low] - value ? high : low;
            }
        }
        int found = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            double v = data[i];
            double distance;
            if (mode == EXACT) {
                if (v == value) return i;
                continue;
            } else if (mode == ROUND_DOWN) {
                distance = v <= value ? value - v : Double.NaN;
            } else if (mode == ROUND_UP) {
                distance = v >= value ? v - value : Double.NaN;
            } else {
                distance = Math.abs(v - value);
            }
            if (distance < best) {
                best = distance;
                found = i;
            }
        }
        if (found == -1 && mode != EXACT && mode != NEAREST) {
            // nothing on the asked side: the nearest value overall stands in
            return findIndex(data, false, value, NEAREST);
        }
        return found;
    }
}
