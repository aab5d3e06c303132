/*
 * Computes per-type statistics over slices of byte, short, int, long, float and double arrays for
 * the ListStatistics contract. It can find an index for a value with optional rounding, check
 * ascending order, measure even spacing, find minimum and maximum, write min/max pairs (over all
 * elements or positive ones only) into a DataPoint, and gather indexed elements into a double
 * array. The class has no fields, so calls share no state and each method depends only on its
 * arguments. Extremum scans seed their running values from NumericOpsRegistry for the element type
 * and walk long ranges in blocks of 16 before a one-at-a-time tail. The same algorithm is repeated
 * for each element type and differs only in comparison and arithmetic width.
 */
package app.buffer;

import app.charting.modes.SearchMode;
import app.charting.numerics.NumericOps;
import app.charting.numerics.NumericOpsRegistry;
import base.util.Preconditions;

/**
 * Two range conventions coexist. The search, order and spacing methods take a start index plus a
 * count, while the minimum, maximum and min/max methods take a start and an exclusive end. Passing
 * the same pair to both groups scans different windows: (3, 5) means indices 3..7 to the first
 * group but only 3..4 to the second.
 */
public final class PrimitiveArrays implements ListStatistics {
    public PrimitiveArrays() {
    }

    /**
     * Returns an index inside [startIndex, startIndex + count) for value, or -1. With sorted set
     * the slice must be ascending: both ends are tested first and only values strictly between
     * them are binary-searched, then rounded by roundingMode on a miss. With sorted clear, only
     * Exact and Nearest are accepted and any other mode throws UnsupportedOperationException. An
     * empty slice yields -1 on both paths, and Exact yields -1 whenever no element equals value.
     */
    @Override
    public int byteFindIndex(byte[] array, int startIndex, int count, boolean sorted, byte value, SearchMode roundingMode) {
        // Local aliases for the two modes that steer most branches; enum constants are singletons,
        // so comparing roundingMode with == identifies the mode.
        final SearchMode n = SearchMode.Nearest;
        final SearchMode e = SearchMode.Exact;
        Preconditions.checkNotNull(array, "array");
        Preconditions.checkNotNull(value, "value");
        // Stays -1 whenever no branch assigns an index, for example an empty sorted slice or an
        // Exact request for a value outside the ends.
        int foundIndex = -1;

        if (sorted) {
            // An empty sorted slice skips everything and returns -1, whatever the mode; this check
            // also keeps array[left] from being read past a zero-length window.
            if (count != 0) {
                int left = startIndex;
                // last is inclusive. With count 1 it equals left, so a single element is always
                // settled by the end tests below and never reaches the binary search.
                int last = startIndex + count - 1;
                int right = last;

                // A value below the first element fails this test and goes to the final else,
                // where every non-Exact mode clamps to the first index.
                if (Byte.compare(value, array[left]) >= 0) {
                    if (Byte.compare(value, array[left]) == 0) {
                        // A match on the first element returns startIndex, which for a run of
                        // equal values at the bottom is the first copy of the run.
                        foundIndex = startIndex;
                    }
                    else if (Byte.compare(value, array[last]) == 0) {
                        // A match on the last element returns the last index, which for a run of
                        // equal values at the top is the final copy, not the first.
                        foundIndex = last;
                    }
                    else if (Byte.compare(value, array[last]) > 0) {
                        // Above the slice every non-Exact mode, rounding down and rounding up
                        // alike, clamps to the last index; Exact leaves -1.
                        if (roundingMode != e) {
                            // value lies above the last element
                            foundIndex = last;
                        }
                    }
                    else {
                        // value lies between the first and the last element: binary search
                        while (left <= right) {
                            // The unsigned shift halves the sum correctly even if left + right
                            // passes Integer.MAX_VALUE, because the carry lands in the sign bit
                            // and is read back as unsigned.
                            int mid = (left + right) >>> 1;
                            // The middle element is compared against value, so a negative result
                            // means the middle is too small and the window moves right.
                            int compare = Byte.compare(array[mid], value);

                            if (compare < 0) {
                                left = mid + 1;
                            }
                            else if (compare > 0) {
                                right = mid - 1;
                            }
                            else {
                                // A hit inside a run of duplicates can land on any copy of the
                                // run, not necessarily the first or last.
                                return mid;
                            }
                        }

                        // value not found, round according to the mode
                        if (roundingMode != e) {
                            // After the loop left equals right + 1, so for ascending data left
                            // marks the smallest element above value and right the largest below
                            // it. Both lie inside the slice, because value sits strictly between
                            // the two ends.
                            if (roundingMode == n) {
                                if (left <= right) {
                                    // left has to be the upper neighbour, right the lower one
                                    int t = right;
                                    right = left;
                                    left = t;
                                }
                                // The two neighbours pass through Preconditions.coerceIn with the
                                // slice bounds before they are used as array indexes.
                                int upper = Preconditions.coerceIn(left, startIndex, last);
                                int lower = Preconditions.coerceIn(right, startIndex, last);

                                // Ties go to the upper neighbour because of >=. With 10, 20, 30
                                // and value 24, the loop ends with left 2 and right 1; 24 - 20 = 4
                                // is not >= 30 - 24 = 6, so index 1 wins. Value 25 gives 5 >= 5
                                // and index 2. Byte operands are promoted to int before
                                // subtracting.
                                foundIndex = value - array[lower] >= array[upper] - value ? upper : lower;
                            }
                            else {
                                // Since left is right + 1 here, (left + right) >>> 1 equals right,
                                // the lower neighbour. With 10, 20, 30 and value 24, mid = (2 + 1)
                                // >>> 1 = 1, so RoundDown yields index 1 and every other
                                // non-Nearest mode yields 2.
                                int mid = (left + right) >>> 1;
                                foundIndex = roundingMode == SearchMode.RoundDown ? mid : mid + 1;
                            }
                        }
                    }
                } else {
                    if (roundingMode != e) {
                        // Below the first element every non-Exact mode, rounding up or down,
                        // returns the first index of the slice; Exact keeps -1.
                        foundIndex = left;
                    }
                }
            }
        } else {
            // Unsorted Exact runs a linear scan that returns the first matching index in slice
            // order, or -1 after the scan, including for count 0.
            if (roundingMode == e) {
                for (int i = startIndex; i < startIndex + count; i++) {
                    if (array[i] == value) {
                        return i;
                    }
                }
                return -1;
            } else if (roundingMode == n) {
                // A byte difference lies within -255..255 in int arithmetic, so its absolute value
                // is far below this seed, and the first element always replaces it when count is
                // at least 1.
                int minDiff = Integer.MAX_VALUE;

                for (int i = startIndex; i < startIndex + count; i++) {
                    int diff = Math.abs(array[i] - value);
                    // Strict < keeps the earliest of equally close elements. For 5, 9, 1 and value
                    // 7 the differences are 2, 2 and 6, so the first index of the slice is
                    // returned.
                    if (diff < minDiff) {
                        minDiff = diff;
                        foundIndex = i;
                    }
                }
            } else {
                // Directional rounding needs an ordering that unsorted data lacks. Every mode
                // other than Exact and Nearest lands here and throws, even when count is 0.
                throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
            }
        }

        return foundIndex;
    }

    // long

    @Override
    public int longFindIndex(long[] array, int startIndex, int count, boolean sorted, long value, SearchMode roundingMode) {
        // Long counterpart of the byte search with the same branch order and results: ends first,
        // then binary search between them, then rounding on a miss; linear scans when unsorted.
        // Comparisons go through Long.compare. Nearest differences are taken in long arithmetic
        // rather than int, both in the sorted rounding and in the unsorted scan.
        final SearchMode n = SearchMode.Nearest;
        final SearchMode e = SearchMode.Exact;
        Preconditions.checkNotNull(array, "array");
        Preconditions.checkNotNull(value, "value");
        int foundIndex = -1;

        // Sorted path: values at or beyond the ends are settled without searching; only values
        // strictly inside reach the loop.
        if (sorted) {
            if (count != 0) {
                int left = startIndex;
                int last = startIndex + count - 1;
                int right = last;

                // Values below array[startIndex] skip to the final else and clamp to the first
                // index unless the mode is Exact.
                if (Long.compare(value, array[left]) >= 0) {
                    if (Long.compare(value, array[left]) == 0) {
                        foundIndex = startIndex;
                    }
                    else if (Long.compare(value, array[last]) == 0) {
                        foundIndex = last;
                    }
                    else if (Long.compare(value, array[last]) > 0) {
                        // Above the last element RoundDown, Nearest and any other non-Exact mode
                        // all return last.
                        if (roundingMode != e) {
                            // value lies above the last element
                            foundIndex = last;
                        }
                    }
                    else {
                        // value lies between the first and the last element: binary search
                        while (left <= right) {
                            // Same overflow-free midpoint as the byte search: >>> treats the sum
                            // as unsigned before halving.
                            int mid = (left + right) >>> 1;
                            int compare = Long.compare(array[mid], value);

                            if (compare < 0) {
                                left = mid + 1;
                            }
                            else if (compare > 0) {
                                right = mid - 1;
                            }
                            else {
                                // Any copy of a duplicated value may be returned here.
                                return mid;
                            }
                        }

                        // value not found, round according to the mode
                        if (roundingMode != e) {
                            // On exit left is right + 1: left is the upper neighbour of value and
                            // right the lower one.
                            if (roundingMode == n) {
                                if (left <= right) {
                                    // left has to be the upper neighbour, right the lower one
                                    int t = right;
                                    right = left;
                                    left = t;
                                }
                                int upper = Preconditions.coerceIn(left, startIndex, last);
                                int lower = Preconditions.coerceIn(right, startIndex, last);

                                // Ties choose upper. For 100, 200, 400 and value 300, left is 2
                                // and right is 1; 300 - 200 = 100 >= 400 - 300 = 100, so index 2
                                // is returned.
                                foundIndex = value - array[lower] >= array[upper] - value ? upper : lower;
                            }
                            else {
                                // mid equals right because left is right + 1. For the 100, 200,
                                // 400 example mid is 1: RoundDown gives 1 and other non-Nearest
                                // modes give 2.
                                int mid = (left + right) >>> 1;
                                foundIndex = roundingMode == SearchMode.RoundDown ? mid : mid + 1;
                            }
                        }
                    }
                } else {
                    if (roundingMode != e) {
                        // Below the first element, non-Exact modes answer with startIndex.
                        foundIndex = left;
                    }
                }
            }
        } else {
            // Exact on unsorted data returns the first equal element found scanning upward, or -1.
            if (roundingMode == e) {
                for (int i = startIndex; i < startIndex + count; i++) {
                    if (array[i] == value) {
                        return i;
                    }
                }
                return -1;
            } else if (roundingMode == n) {
                // Seeded with Long.MAX_VALUE so the first finite difference replaces it under the
                // strict < test.
                long minDiff = Long.MAX_VALUE;

                for (int i = startIndex; i < startIndex + count; i++) {
                    long diff = Math.abs(array[i] - value);
                    // Strict < keeps the earliest of equally close elements, as in the byte scan.
                    if (diff < minDiff) {
                        minDiff = diff;
                        foundIndex = i;
                    }
                }
            } else {
                // Unsorted data supports only Exact and Nearest; other modes throw
                // UnsupportedOperationException before any element is read.
                throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
            }
        }

        return foundIndex;
    }

    // short

    @Override
    public int shortFindIndex(short[] array, int startIndex, int count, boolean sorted, short value, SearchMode roundingMode) {
        // Short counterpart of the byte search, compared with Short.compare. Differences for
        // Nearest are computed after promotion to int, so each fits easily: the absolute value of
        // a short difference is at most 65535. Empty slices return -1, and unsorted slices reject
        // modes other than Exact and Nearest.
        final SearchMode n = SearchMode.Nearest;
        final SearchMode e = SearchMode.Exact;
        Preconditions.checkNotNull(array, "array");
        Preconditions.checkNotNull(value, "value");
        int foundIndex = -1;

        // Sorted path: end checks come before the binary search so only interior values are
        // searched.
        if (sorted) {
            if (count != 0) {
                int left = startIndex;
                int last = startIndex + count - 1;
                int right = last;

                // A value below the first element goes to the final else branch.
                if (Short.compare(value, array[left]) >= 0) {
                    if (Short.compare(value, array[left]) == 0) {
                        foundIndex = startIndex;
                    }
                    else if (Short.compare(value, array[last]) == 0) {
                        foundIndex = last;
                    }
                    else if (Short.compare(value, array[last]) > 0) {
                        // Above the last element non-Exact modes return last.
                        if (roundingMode != e) {
                            // value lies above the last element
                            foundIndex = last;
                        }
                    }
                    else {
                        // value lies between the first and the last element: binary search
                        while (left <= right) {
                            // Overflow-free midpoint via unsigned shift.
                            int mid = (left + right) >>> 1;
                            int compare = Short.compare(array[mid], value);

                            if (compare < 0) {
                                left = mid + 1;
                            }
                            else if (compare > 0) {
                                right = mid - 1;
                            }
                            else {
                                // A direct hit returns immediately, skipping the rounding below.
                                return mid;
                            }
                        }

                        // value not found, round according to the mode
                        if (roundingMode != e) {
                            // At this point left = right + 1, with left above value and right
                            // below it.
                            if (roundingMode == n) {
                                if (left <= right) {
                                    // left has to be the upper neighbour, right the lower one
                                    int t = right;
                                    right = left;
                                    left = t;
                                }
                                int upper = Preconditions.coerceIn(left, startIndex, last);
                                int lower = Preconditions.coerceIn(right, startIndex, last);

                                // Promoted int arithmetic; ties go to upper. For -10, 0, 10 and
                                // value -5, the lower is index 0 and the upper index 1; -5 - (-10)
                                // = 5 >= 0 - (-5) = 5, so index 1 is returned.
                                foundIndex = value - array[lower] >= array[upper] - value ? upper : lower;
                            }
                            else {
                                // mid collapses to right, so RoundDown returns the lower neighbour
                                // and other non-Nearest modes return right + 1, the upper one.
                                int mid = (left + right) >>> 1;
                                foundIndex = roundingMode == SearchMode.RoundDown ? mid : mid + 1;
                            }
                        }
                    }
                } else {
                    if (roundingMode != e) {
                        // Below the slice, non-Exact modes return the first index.
                        foundIndex = left;
                    }
                }
            }
        } else {
            // Exact unsorted scan: first equal element in slice order, or -1.
            if (roundingMode == e) {
                for (int i = startIndex; i < startIndex + count; i++) {
                    if (array[i] == value) {
                        return i;
                    }
                }
                return -1;
            } else if (roundingMode == n) {
                // No short difference comes near Integer.MAX_VALUE, so the first element in a
                // non-empty slice is always taken as the initial best.
                int minDiff = Integer.MAX_VALUE;

                for (int i = startIndex; i < startIndex + count; i++) {
                    int diff = Math.abs(array[i] - value);
                    // Only a strictly smaller difference moves the result, so the earliest of
                    // equal candidates stays.
                    if (diff < minDiff) {
                        minDiff = diff;
                        foundIndex = i;
                    }
                }
            } else {
                // Modes other than Exact and Nearest throw for unsorted input.
                throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
            }
        }

        return foundIndex;
    }

    // int

    @Override
    public int intFindIndex(int[] array, int startIndex, int count, boolean sorted, int value, SearchMode roundingMode) {
        // Int counterpart of the byte search, compared with Integer.compare. The branch order, tie
        // rule (upper on equal distance), clamping at the ends and the -1 results for empty slices
        // and Exact misses all match the byte version. Differences for Nearest are taken in int
        // arithmetic.
        final SearchMode n = SearchMode.Nearest;
        final SearchMode e = SearchMode.Exact;
        Preconditions.checkNotNull(array, "array");
        Preconditions.checkNotNull(value, "value");
        int foundIndex = -1;

        // Sorted path begins with end checks; only interior values are binary-searched.
        if (sorted) {
            if (count != 0) {
                int left = startIndex;
                int last = startIndex + count - 1;
                int right = last;

                // Values below the first element go to the final else and clamp to startIndex for
                // non-Exact modes.
                if (Integer.compare(value, array[left]) >= 0) {
                    if (Integer.compare(value, array[left]) == 0) {
                        foundIndex = startIndex;
                    }
                    else if (Integer.compare(value, array[last]) == 0) {
                        foundIndex = last;
                    }
                    else if (Integer.compare(value, array[last]) > 0) {
                        // Above the last element every non-Exact mode returns last.
                        if (roundingMode != e) {
                            // value lies above the last element
                            foundIndex = last;
                        }
                    }
                    else {
                        // value lies between the first and the last element: binary search
                        while (left <= right) {
                            // Unsigned shift keeps the midpoint correct even if left + right
                            // exceeds Integer.MAX_VALUE.
                            int mid = (left + right) >>> 1;
                            int compare = Integer.compare(array[mid], value);

                            if (compare < 0) {
                                left = mid + 1;
                            }
                            else if (compare > 0) {
                                right = mid - 1;
                            }
                            else {
                                // Hit: returns the matching index directly, possibly any copy in a
                                // run of duplicates.
                                return mid;
                            }
                        }

                        // value not found, round according to the mode
                        if (roundingMode != e) {
                            // With left = right + 1, left holds the upper neighbour and right the
                            // lower.
                            if (roundingMode == n) {
                                if (left <= right) {
                                    // left has to be the upper neighbour, right the lower one
                                    int t = right;
                                    right = left;
                                    left = t;
                                }
                                int upper = Preconditions.coerceIn(left, startIndex, last);
                                int lower = Preconditions.coerceIn(right, startIndex, last);

                                // Ties choose upper. For 1, 4, 9 and value 6, left is 2 and right
                                // is 1; 6 - 4 = 2 is not >= 9 - 6 = 3, so index 1 is returned.
                                foundIndex = value - array[lower] >= array[upper] - value ? upper : lower;
                            }
                            else {
                                // mid equals right here, so RoundDown gives the lower neighbour
                                // and every other non-Nearest mode gives the upper.
                                int mid = (left + right) >>> 1;
                                foundIndex = roundingMode == SearchMode.RoundDown ? mid : mid + 1;
                            }
                        }
                    }
                } else {
                    if (roundingMode != e) {
                        // Below the first element, non-Exact modes return the first index.
                        foundIndex = left;
                    }
                }
            }
        } else {
            // Unsorted Exact: first equal element in slice order, else -1.
            if (roundingMode == e) {
                for (int i = startIndex; i < startIndex + count; i++) {
                    if (array[i] == value) {
                        return i;
                    }
                }
                return -1;
            } else if (roundingMode == n) {
                // Seeded with Integer.MAX_VALUE, so any element whose difference is smaller
                // becomes the first candidate.
                int minDiff = Integer.MAX_VALUE;

                for (int i = startIndex; i < startIndex + count; i++) {
                    int diff = Math.abs(array[i] - value);
                    // Strict < keeps the earliest of equally close elements.
                    if (diff < minDiff) {
                        minDiff = diff;
                        foundIndex = i;
                    }
                }
            } else {
                // Unsorted data rejects modes other than Exact and Nearest.
                throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
            }
        }

        return foundIndex;
    }

    // float

    @Override
    public int floatFindIndex(float[] array, int startIndex, int count, boolean sorted, float value, SearchMode roundingMode) {
        // Float counterpart of the byte search. The sorted path orders elements with
        // Float.compare, which places -0.0 below 0.0 and NaN above every number. The unsorted
        // Exact scan uses ==, under which 0.0 equals -0.0 and NaN equals nothing. Nearest
        // differences are computed in float on both paths.
        final SearchMode n = SearchMode.Nearest;
        final SearchMode e = SearchMode.Exact;
        Preconditions.checkNotNull(array, "array");
        Preconditions.checkNotNull(value, "value");
        int foundIndex = -1;

        // Sorted path: end checks first, binary search only for values strictly inside.
        if (sorted) {
            if (count != 0) {
                int left = startIndex;
                int last = startIndex + count - 1;
                int right = last;

                // Float.compare ordering applies here, so a NaN value compares above every finite
                // element and never takes this else branch.
                if (Float.compare(value, array[left]) >= 0) {
                    if (Float.compare(value, array[left]) == 0) {
                        foundIndex = startIndex;
                    }
                    else if (Float.compare(value, array[last]) == 0) {
                        foundIndex = last;
                    }
                    else if (Float.compare(value, array[last]) > 0) {
                        // Above the last element, including a NaN value under Float.compare, every
                        // non-Exact mode returns last.
                        if (roundingMode != e) {
                            // value lies above the last element
                            foundIndex = last;
                        }
                    }
                    else {
                        // value lies between the first and the last element: binary search
                        while (left <= right) {
                            // Overflow-free midpoint via unsigned shift.
                            int mid = (left + right) >>> 1;
                            int compare = Float.compare(array[mid], value);

                            if (compare < 0) {
                                left = mid + 1;
                            }
                            else if (compare > 0) {
                                right = mid - 1;
                            }
                            else {
                                // Float.compare reports equality here for identical values,
                                // including NaN against NaN.
                                return mid;
                            }
                        }

                        // value not found, round according to the mode
                        if (roundingMode != e) {
                            // On exit left = right + 1: left is the upper neighbour, right the
                            // lower.
                            if (roundingMode == n) {
                                if (left <= right) {
                                    // left has to be the upper neighbour, right the lower one
                                    int t = right;
                                    right = left;
                                    left = t;
                                }
                                int upper = Preconditions.coerceIn(left, startIndex, last);
                                int lower = Preconditions.coerceIn(right, startIndex, last);

                                // Float distances, ties to upper. For 1.0, 2.0, 4.0 and value 3.0,
                                // 3.0 - 2.0 = 1.0 >= 4.0 - 3.0 = 1.0, so the upper index 2 is
                                // chosen.
                                foundIndex = value - array[lower] >= array[upper] - value ? upper : lower;
                            }
                            else {
                                // mid equals right, so RoundDown yields the lower neighbour and
                                // other non-Nearest modes the upper.
                                int mid = (left + right) >>> 1;
                                foundIndex = roundingMode == SearchMode.RoundDown ? mid : mid + 1;
                            }
                        }
                    }
                } else {
                    if (roundingMode != e) {
                        // Below the first element, non-Exact modes return startIndex.
                        foundIndex = left;
                    }
                }
            }
        } else {
            // Unsorted Exact compares with ==, so a NaN value never matches and the scan returns
            // -1.
            if (roundingMode == e) {
                for (int i = startIndex; i < startIndex + count; i++) {
                    if (array[i] == value) {
                        return i;
                    }
                }
                return -1;
            } else if (roundingMode == n) {
                // A difference that is NaN or infinite never compares below Float.MAX_VALUE, so
                // such elements are never picked; if every difference is like that, the result
                // stays -1.
                float minDiff = Float.MAX_VALUE;

                for (int i = startIndex; i < startIndex + count; i++) {
                    float diff = Math.abs(array[i] - value);
                    // Strict < keeps the earliest of equally close elements.
                    if (diff < minDiff) {
                        minDiff = diff;
                        foundIndex = i;
                    }
                }
            } else {
                // Only Exact and Nearest are supported without ordering.
                throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
            }
        }

        return foundIndex;
    }

    // double

    @Override
    public int doubleFindIndex(double[] array, int startIndex, int count, boolean sorted, double value, SearchMode roundingMode) {
        // Double counterpart of the float search. The sorted path orders with Double.compare (-0.0
        // below 0.0, NaN above all numbers), while the unsorted Exact scan uses ==. Distances for
        // Nearest are computed in double; ties go to the upper neighbour, and values outside the
        // ends clamp to the first or last index for non-Exact modes.
        final SearchMode n = SearchMode.Nearest;
        final SearchMode e = SearchMode.Exact;
        Preconditions.checkNotNull(array, "array");
        Preconditions.checkNotNull(value, "value");
        int foundIndex = -1;

        // Sorted path: end checks first, so only interior values reach the binary search.
        if (sorted) {
            if (count != 0) {
                int left = startIndex;
                int last = startIndex + count - 1;
                int right = last;

                // Values below the first element under Double.compare go to the final else branch.
                if (Double.compare(value, array[left]) >= 0) {
                    if (Double.compare(value, array[left]) == 0) {
                        foundIndex = startIndex;
                    }
                    else if (Double.compare(value, array[last]) == 0) {
                        foundIndex = last;
                    }
                    else if (Double.compare(value, array[last]) > 0) {
                        // Above the last element, non-Exact modes return last.
                        if (roundingMode != e) {
                            // value lies above the last element
                            foundIndex = last;
                        }
                    }
                    else {
                        // value lies between the first and the last element: binary search
                        while (left <= right) {
                            // Overflow-free midpoint via unsigned shift.
                            int mid = (left + right) >>> 1;
                            int compare = Double.compare(array[mid], value);

                            if (compare < 0) {
                                left = mid + 1;
                            }
                            else if (compare > 0) {
                                right = mid - 1;
                            }
                            else {
                                // Exact hit under Double.compare; a copy inside a run of
                                // duplicates may be returned.
                                return mid;
                            }
                        }

                        // value not found, round according to the mode
                        if (roundingMode != e) {
                            // Left is right + 1 on exit: upper and lower neighbours of value.
                            if (roundingMode == n) {
                                if (left <= right) {
                                    // left has to be the upper neighbour, right the lower one
                                    int t = right;
                                    right = left;
                                    left = t;
                                }
                                int upper = Preconditions.coerceIn(left, startIndex, last);
                                int lower = Preconditions.coerceIn(right, startIndex, last);

                                // Ties to upper. For 0.5, 1.5, 2.5 and value 2.0, 2.0 - 1.5 = 0.5
                                // >= 2.5 - 2.0 = 0.5, so index 2 wins; value 1.9 gives 0.4 >= 0.6
                                // false and index 1.
                                foundIndex = value - array[lower] >= array[upper] - value ? upper : lower;
                            }
                            else {
                                // mid collapses to right: RoundDown returns the lower neighbour
                                // and other non-Nearest modes the upper.
                                int mid = (left + right) >>> 1;
                                foundIndex = roundingMode == SearchMode.RoundDown ? mid : mid + 1;
                            }
                        }
                    }
                } else {
                    if (roundingMode != e) {
                        // Below the first element, non-Exact modes return the first index.
                        foundIndex = left;
                    }
                }
            }
        } else {
            // Exact unsorted: == comparison, so 0.0 matches -0.0 and NaN matches nothing.
            if (roundingMode == e) {
                for (int i = startIndex; i < startIndex + count; i++) {
                    if (array[i] == value) {
                        return i;
                    }
                }
                return -1;
            } else if (roundingMode == n) {
                // NaN and infinite differences never beat Double.MAX_VALUE, so they are never
                // chosen.
                double minDiff = Double.MAX_VALUE;

                for (int i = startIndex; i < startIndex + count; i++) {
                    double diff = Math.abs(array[i] - value);
                    // Strict < keeps the earliest of equally close elements.
                    if (diff < minDiff) {
                        minDiff = diff;
                        foundIndex = i;
                    }
                }
            } else {
                // Unsorted input cannot be rounded directionally, so other modes throw.
                throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
            }
        }

        return foundIndex;
    }

    /**
     * Returns true when each element in [startIndex, startIndex + count) is no smaller than its
     * predecessor; equal neighbours pass. array[startIndex] is read before count matters, so
     * startIndex must be a valid index even for count 0 or 1, which then return true. A NaN never
     * compares below anything and nothing compares below it, so NaN cannot make the result false.
     */
    @Override
    public boolean isFloatSortedAscending(float[] array, int startIndex, int count) {
        boolean sorted = true;
        int end = startIndex + count;
        float last = array[startIndex];

        // With 1, 3, 3, 2 the scan accepts 3 and 3 and stops at 2, returning false without
        // visiting later elements.
        for (int i = startIndex + 1; i < end; i++) {
            float calc = array[i];
            if (calc < last) {
                sorted = false;
                break;
            }
            last = calc;
        }

        return sorted;
    }

    /**
     * Measures whether consecutive elements in [start, start + count) are evenly spaced within
     * tolerance. It returns the gap when they are, and the negated absolute value of the last
     * accepted gap on the first mismatch. Fewer than two elements return 1. Exactly two return
     * their absolute difference, promoted to int, without using tolerance.
     */
    @Override
    public double shortEvenlySpacing(short[] data, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1;
        }
        else if (count == 2) {
            return Math.abs(data[start] - data[start + 1]);
        }
        else {
            int end = start + count;
            int i = start + 1;
            // Values are widened to double, so the gap arithmetic and the tolerance comparison use
            // floating point.
            double x1 = data[start];
            double x2 = data[i++];
            double spacing = x2 - x1;

            for (; i != end; i++) {
                double x3 = data[i];
                double calcSpacing = x3 - x2;
                // Each gap is compared with the one just before it, not with the first gap, so
                // gradual drift passes. With 0, 10, 24, 40 and tolerance 5 the gaps are 10, 14,
                // 16, each within 5 of the previous, and 16 is returned.
                if (Math.abs(spacing - calcSpacing) > tolerance) {
                    // With 0, 2, 4, 7 and tolerance 0.5, gaps 2 and 2 agree, then 3 differs by 1,
                    // so -2 is returned. The sign marks uneven data and the magnitude is the last
                    // accepted gap.
                    return -Math.abs(spacing);
                }
                spacing = calcSpacing;
                x2 = x3;
            }

            // The absolute value makes descending data report the same spacing as ascending: 9, 6,
            // 3 gives 3.
            return Math.abs(spacing);
        }
    }

    /**
     * Returns the largest element in [start, end), starting from the registry's minValue for Long;
     * an empty range returns that seed unchanged. end must not be below start, because the tail
     * loop stops only when start reaches end exactly.
     */
    @Override
    public long longMaximum(long[] data, int start, int end) {
        long maxValue = NumericOpsRegistry.forClass(Long.class).minValue();

        int length = end - start;
        // Ranges longer than 16 are walked in blocks of 16 with one loop test per block. For start
        // 3 and end 40, length is 37 and 37 % 16 = 5, so unrolledEnd is 35: two blocks cover 3..34
        // and the tail covers 35..39.
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            // start itself is the cursor; after the blocks it sits exactly on unrolledEnd, where
            // the tail loop picks up.
            while (start != unrolledEnd) {
                long value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
            }
        }

        // Finishes the remainder after the blocks, or the whole range when length is 16 or less.
        while (start != end) {
            long value = data[start++];
            if (value > maxValue) maxValue = value;
        }

        return maxValue;
    }

    /**
     * Byte version of the spacing check. Fewer than two elements return 1, two return the
     * int-promoted absolute difference, and longer slices compare each gap with the previous one
     * within tolerance. For -3, 1, 5 and tolerance 0 the gaps are 4 and 4, so 4 is returned; -3,
     * 1, 6 returns -4.
     */
    @Override
    public double byteEvenlySpacing(byte[] data, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1;
        }
        else if (count == 2) {
            return Math.abs(data[start] - data[start + 1]);
        }
        else {
            int end = start + count;
            int i = start + 1;
            // Widening to double lets gaps between negative bytes be computed without wraparound,
            // for example 127 - (-128) = 255.
            double x1 = data[start];
            double x2 = data[i++];
            double spacing = x2 - x1;

            for (; i != end; i++) {
                double x3 = data[i];
                double calcSpacing = x3 - x2;
                // A mismatch ends the scan immediately; later elements are not examined.
                if (Math.abs(spacing - calcSpacing) > tolerance) {
                    return -Math.abs(spacing);
                }
                spacing = calcSpacing;
                x2 = x3;
            }

            // Positive magnitude for an evenly spaced slice, whether ascending or descending.
            return Math.abs(spacing);
        }
    }

    /**
     * Finds the smallest and largest elements strictly above the registry's zero for Byte in
     * [start, end) and hands the pair to minMax.setMinMax. Zero and negative elements are skipped,
     * so -3, 0, 5, 2 gives 2 and 5. If no element is positive, min and max keep their seeds from
     * maxValue and minValue and those seeds are written.
     */
    @Override
    public void byteMinMaxPositive(byte[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Byte.class);
        // The registry returns objects that are cast and unboxed; a non-Byte result would throw
        // ClassCastException here, before any element is read.
        byte min = (Byte) ops.maxValue();
        byte max = (Byte) ops.minValue();
        byte zero = (Byte) ops.zero();

        int length = end - start;
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                byte value;

                value = data[start++];
                // The positivity test gates both updates, and the two ifs are independent rather
                // than if/else, so a single positive element sets both min and max.
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
            }
        }

        // Tail loop for the leftover elements or for ranges of 16 or fewer.
        while (start != end) {
            byte value = data[start++];
            if (value > zero) {
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // The result leaves only through the DataPoint argument and is written even for an empty
        // range; minMax must not be null.
        minMax.setMinMax(min, max);
    }

    /**
     * Returns the smallest element in [start, end), seeded with the registry's maxValue for Short
     * and lowered only by strictly smaller elements. An empty range returns the seed. end must be
     * at least start, because both loops advance start until it equals their bound.
     */
    @Override
    public short shortMinimum(short[] data, int start, int end) {
        short minValue = NumericOpsRegistry.forClass(Short.class).maxValue();

        int length = end - start;
        if (length > 16) {
            // Block bound: length minus its remainder mod 16. For length 20, unrolledEnd is start
            // + 16, one block runs and four elements are left for the tail.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                short value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
            }
        }

        // Handles what the 16-wide blocks left, or everything when length is 16 or less.
        while (start != end) {
            short value = data[start++];
            if (value < minValue) minValue = value;
        }

        return minValue;
    }

    // max

    @Override
    public short shortMaximum(short[] data, int start, int end) {
        // Returns the largest element in [start, end), seeded with the registry's minValue for
        // Short and raised only by strictly greater elements. An empty range returns the seed
        // unchanged.
        short maxValue = NumericOpsRegistry.forClass(Short.class).minValue();

        int length = end - start;
        if (length > 16) {
            // For start 0 and end 33, length % 16 = 1, so two blocks cover 0..31 and the tail
            // reads index 32.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                short value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
            }
        }

        // Tail loop for the remainder after the blocks.
        while (start != end) {
            short value = data[start++];
            if (value > maxValue) maxValue = value;
        }

        return maxValue;
    }

    /**
     * Copies count selected bytes into out[0..count - 1] as doubles, in the order given by
     * indices. An indexDelta of -1 reads data[indices[i]] directly, so every index must be valid.
     * Any other delta passes each index, data.length and the delta through IndexUtil.wrapIndex
     * before reading. out and indices must each hold at least count entries; count 0 writes
     * nothing.
     */
    @Override
    public void byteGetValues(byte[] data, int indexDelta, double[] out, int[] indices, int count) {
        if (indexDelta == -1) {
            for (int i = 0; i < count; i++) {
                out[i] = data[indices[i]];
            }
        } else {
            // The whole array length is passed, not a range length, so the index mapping refers to
            // the entire backing array.
            final int length = data.length;
            for (int i = 0; i < count; i++) {
                out[i] = data[IndexUtil.wrapIndex(indices[i], length, indexDelta)];
            }
        }
    }

    /**
     * Short version of the non-decreasing check: true unless some element is smaller than its
     * predecessor, and equal runs pass. array[startIndex] is read first, so startIndex must be
     * valid even when count is 0 or 1, which return true.
     */
    @Override
    public boolean shortIsSortedAscending(short[] array, int startIndex, int count) {
        boolean sorted = true;
        int end = startIndex + count;
        short last = array[startIndex];
        // With 2, 2, 5, 4 the scan stops at 4 and returns false.
        for (int i = startIndex + 1; i < end; i++) {
            short calc = array[i];
            if (calc < last) {
                sorted = false;
                break;
            }
            last = calc;
        }
        return sorted;
    }

    /**
     * Int version of the indexed gather into doubles. With indexDelta -1 each indices[i] is used
     * directly; otherwise each is mapped by IndexUtil.wrapIndex with data.length and indexDelta.
     * Every int value widens to double exactly.
     */
    @Override
    public void intGetValues(int[] data, int indexDelta, double[] out, int[] indices, int count) {
        if (indexDelta == -1) {
            for (int i = 0; i < count; i++) {
                out[i] = data[indices[i]];
            }
        }
        else {
            // Wrapping uses the full array length, not a slice length.
            final int length = data.length;
            for (int i = 0; i < count; i++) {
                out[i] = data[IndexUtil.wrapIndex(indices[i], length, indexDelta)];
            }
        }
    }

    /**
     * Returns the smallest element in [start, end), seeded with the registry's maxValue for Float.
     * NaN elements fail every < test, so they never become the result; a range of only NaN, or an
     * empty range, returns the seed.
     */
    @Override
    public float floatMinimum(float[] data, int start, int end) {
        float minValue = NumericOpsRegistry.forClass(Float.class).maxValue();

        int length = end - start;
        if (length > 16) {
            // Same block split as the integer scans: blocks of 16 up to unrolledEnd, the rest in
            // the tail.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                float value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
            }
        }

        // Processes the elements left after the blocks.
        while (start != end) {
            float value = data[start++];
            if (value < minValue) minValue = value;
        }

        return minValue;
    }

    /**
     * Long version of the non-decreasing check: equal neighbours pass and the first drop returns
     * false. data[startIndex] is read up front, so startIndex must be a valid index; count 0 or 1
     * returns true.
     */
    @Override
    public boolean longIsSortedAscending(long[] data, int startIndex, int count) {
        boolean sorted = true;
        int end = startIndex + count;
        long last = data[startIndex];

        // With 5, 5, 7, 6 the scan stops at 6 and returns false.
        for (int i = startIndex + 1; i < end; i++) {
            long calc = data[i];
            if (calc < last) {
                sorted = false;
                break;
            }
            last = calc;
        }

        return sorted;
    }

    /**
     * Returns the smallest double in [start, end), seeded with the registry's maxValue for Double
     * and lowered only by strictly smaller elements. NaN elements never pass the < test and are
     * ignored. -0.0 does not replace an earlier 0.0, since -0.0 < 0.0 is false, so whichever zero
     * is met first is kept.
     */
    @Override
    public double doubleMinimum(double[] data, int start, int end) {
        double minValue = NumericOpsRegistry.forClass(Double.class).maxValue();

        int length = end - start;
        if (length > 16) {
            // For length 50, 50 % 16 = 2, so three blocks cover 48 elements and the tail covers 2.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                double value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
            }
        }

        // Tail loop for the leftover elements.
        while (start != end) {
            double value = data[start++];
            if (value < minValue) minValue = value;
        }

        return minValue;
    }

    /**
     * Float version of the positive-only min/max. Elements not strictly above the registry's zero
     * are skipped: negative values, 0.0, -0.0 and NaN, since every comparison with NaN is false.
     * Positive infinity is kept and can become max. With no positive element the seeds are written
     * unchanged.
     */
    @Override
    public void floatMinMaxPositive(float[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Float.class);

        // The seeds come from the registry as objects and are cast and unboxed; min starts high
        // and max low, so the first positive element replaces both.
        float min = (Float) ops.maxValue();
        float max = (Float) ops.minValue();
        float zero = (Float) ops.zero();

        int length = end - start;
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                float value;

                value = data[start++];
                // This gate drops NaN as well as non-positive values, because NaN > zero is false.
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
            }
        }

        // Tail loop for the remainder after the 16-wide blocks.
        while (start != end) {
            float value = data[start++];
            if (value > zero) {
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Min and max are written together, after the whole range is scanned.
        minMax.setMinMax(min, max);
    }

    /**
     * Long version of the positive-only min/max over [start, end): only elements strictly above
     * the registry's zero update the pair, which is then written to minMax. For 0, -4, 9, 3, 9 the
     * result is 3 and 9; a range with no positive elements writes the seeds.
     */
    @Override
    public void longMinMaxPositive(long[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Long.class);

        // Unboxed registry values seed the search so that any positive long can replace them.
        long min = (Long) ops.maxValue();
        long max = (Long) ops.minValue();
        long zero = (Long) ops.zero();

        int length = end - start;
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                long value;

                value = data[start++];
                // Each positive element is compared against both bounds independently, so one
                // positive element sets both.
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
            }
        }

        // Handles the remainder, or the whole range when length is 16 or less.
        while (start != end) {
            long value = data[start++];
            if (value > zero) {
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // The DataPoint receives the pair even when nothing was positive.
        minMax.setMinMax(min, max);
    }

    /**
     * Int version of the spacing check. Fewer than two elements return 1, two return the absolute
     * int difference, and longer slices return the gap or its negation on the first step that
     * differs from its predecessor by more than tolerance. For 5, 10, 15, 21 with tolerance 1 the
     * gaps 5, 5, 6 all pass and 6 is returned.
     */
    @Override
    public double intEvenlySpacing(int[] data, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1;
        }
        else if (count == 2) {
            return Math.abs(data[start] - data[start + 1]);
        }
        else {
            int end = start + count;
            int i = start + 1;
            // From here the values are doubles, so gaps and the tolerance test are floating point.
            double x1 = data[start];
            double x2 = data[i++];
            double spacing = x2 - x1;

            for (; i != end; i++) {
                double x3 = data[i];
                double calcSpacing = x3 - x2;
                // With 5, 10, 15, 30 and tolerance 1, the gap 15 differs from 5 by 10, so -5 is
                // returned.
                if (Math.abs(spacing - calcSpacing) > tolerance) {
                    return -Math.abs(spacing);
                }
                spacing = calcSpacing;
                x2 = x3;
            }

            // Absolute value of the final gap, so descending slices report a positive spacing too.
            return Math.abs(spacing);
        }
    }

    /**
     * Long version of the indexed gather into doubles. With indexDelta -1 the indices are used
     * directly; any other delta goes through IndexUtil.wrapIndex with data.length. Longs beyond
     * 2^53 in magnitude may round when widened to double.
     */
    @Override
    public void longGetValues(long[] data, int indexDelta, double[] out, int[] indices, int count) {
        if (indexDelta == -1) {
            for (int i = 0; i < count; i++) {
                out[i] = data[indices[i]];
            }
        }
        else {
            // Wrapping is relative to the entire array length.
            final int length = data.length;
            for (int i = 0; i < count; i++) {
                out[i] = data[IndexUtil.wrapIndex(indices[i], length, indexDelta)];
            }
        }
    }

    /**
     * Float version of the spacing check. For two elements the difference is computed in float and
     * widened afterwards; for three or more each value is widened to double first, so the gaps are
     * computed in double. The returned sign and magnitude follow the same rules as the integer
     * versions.
     */
    @Override
    public double floatEvenlySpacing(float[] data, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1;
        }
        else if (count == 2) {
            return Math.abs(data[start] - data[start + 1]);
        }
        else {
            int end = start + count;
            int i = start + 1;
            // Widening each float to double before subtracting keeps the gap arithmetic in double
            // precision.
            double x1 = data[start];
            double x2 = data[i++];
            double spacing = x2 - x1;

            for (; i != end; i++) {
                double x3 = data[i];
                double calcSpacing = x3 - x2;
                // With 1.0, 1.5, 2.0, 2.6 and tolerance 0.05, the gaps 0.5 and 0.5 agree, then
                // about 0.6 differs by about 0.1, so -0.5 is returned.
                if (Math.abs(spacing - calcSpacing) > tolerance) {
                    return -Math.abs(spacing);
                }
                spacing = calcSpacing;
                x2 = x3;
            }

            // Positive gap when every step stayed within tolerance of its predecessor.
            return Math.abs(spacing);
        }
    }

    /**
     * Int version of the positive-only min/max over [start, end). Only elements strictly above the
     * registry's zero are considered, and the pair goes to minMax.setMinMax. For -1, 8, 0, 3 it
     * writes 3 and 8; without positive elements it writes the seeds from maxValue and minValue.
     */
    @Override
    public void intMinMaxPositive(int[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Integer.class);

        // Cast and unboxed registry values; min starts at the top and max at the bottom.
        int min = (Integer) ops.maxValue();
        int max = (Integer) ops.minValue();
        int zero = (Integer) ops.zero();

        int length = end - start;
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                int value;

                value = data[start++];
                // Non-positive elements skip both comparisons entirely.
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
            }
        }

        // Tail loop over whatever the blocks did not cover.
        while (start != end) {
            int value = data[start++];
            if (value > zero) {
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Written once, after the scan; minMax must be non-null.
        minMax.setMinMax(min, max);
    }

    /**
     * Returns the smallest byte in [start, end), seeded with the registry's maxValue for Byte. An
     * empty range returns the seed. end must not be below start, because both loops stop only on
     * equality.
     */
    @Override
    public byte byteMinimum(byte[] data, int start, int end) {
        byte minValue = NumericOpsRegistry.forClass(Byte.class).maxValue();

        int length = end - start;
        if (length > 16) {
            // For length 17, unrolledEnd is start + 16: one block, then a one-element tail.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                byte value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
            }
        }

        // Handles the tail or, for 16 or fewer elements, the whole range.
        while (start != end) {
            byte value = data[start++];
            if (value < minValue) minValue = value;
        }

        return minValue;
    }

    /**
     * Returns the largest byte in [start, end), seeded with the registry's minValue for Byte and
     * raised only by strictly greater elements; an empty range returns the seed.
     */
    @Override
    public byte byteMaximum(byte[] data, int start, int end) {
        byte maxValue = NumericOpsRegistry.forClass(Byte.class).minValue();

        int length = end - start;
        if (length > 16) {
            // Blocks of 16 end at unrolledEnd; the remainder (length % 16) falls to the tail loop.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                byte value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
            }
        }

        // Tail loop for the leftover bytes.
        while (start != end) {
            byte value = data[start++];
            if (value > maxValue) maxValue = value;
        }

        return maxValue;
    }

    /**
     * One-pass min and max over every int in [start, end), without filtering, written to minMax.
     * Each element is tested against both bounds, so a one-element range sets both to that
     * element. For 4, -2, 7 it writes -2 and 7; an empty range writes the unchanged seeds.
     */
    @Override
    public void intMinMax(int[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Integer.class);

        // Seeds from the registry: min starts at maxValue and max at minValue.
        int min = (Integer) ops.maxValue();
        int max = (Integer) ops.minValue();

        int length = end - start;
        if (length > 16) {
            // With length 40, two blocks of 16 cover 32 elements and the tail handles 8.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                int value;

                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Processes the elements left after the blocks.
        while (start != end) {
            int value = data[start++];
            if (value < min) min = value;
            if (value > max) max = value;
        }

        // The pair is delivered through the DataPoint; nothing is returned.
        minMax.setMinMax(min, max);
    }

    /**
     * Long version of the spacing check. Two elements return their absolute long difference as a
     * double; longer slices widen each value to double before taking gaps, so very large longs may
     * round before the tolerance comparison. For 100, 200, 300 the gaps are 100 and 100 and 100 is
     * returned.
     */
    @Override
    public double longEvenlySpacing(long[] data, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1;
        }
        else if (count == 2) {
            return Math.abs(data[start] - data[start + 1]);
        }
        else {
            int end = start + count;
            int i = start + 1;
            // Values are widened to double here; longs above 2^53 in magnitude may lose low bits.
            double x1 = data[start];
            double x2 = data[i++];
            double spacing = x2 - x1;

            for (; i != end; i++) {
                double x3 = data[i];
                double calcSpacing = x3 - x2;
                // With 0, 100, 200, 350 and tolerance 10, the gap 150 differs from 100 by 50, so
                // -100 is returned.
                if (Math.abs(spacing - calcSpacing) > tolerance) {
                    return -Math.abs(spacing);
                }
                spacing = calcSpacing;
                x2 = x3;
            }

            // Positive spacing when every consecutive gap matched its predecessor within
            // tolerance.
            return Math.abs(spacing);
        }
    }

    /**
     * One-pass min and max over every long in [start, end), written to minMax. Both bounds are
     * checked for each element, so duplicates and single elements behave naturally: 6, 6 writes 6
     * and 6. An empty range writes the seeds from maxValue and minValue.
     */
    @Override
    public void longMinMax(long[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Long.class);

        // Registry seeds, cast and unboxed; min starts high and max low.
        long min = (Long) ops.maxValue();
        long max = (Long) ops.minValue();

        int length = end - start;
        if (length > 16) {
            // Block bound: whole multiples of 16 from start; the remainder goes to the tail.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                long value;

                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Tail loop for leftover elements.
        while (start != end) {
            long value = data[start++];
            if (value < min) min = value;
            if (value > max) max = value;
        }

        // Min and max are written together at the end.
        minMax.setMinMax(min, max);
    }

    /**
     * Float version of the indexed gather. indexDelta -1 means direct indexing; any other delta
     * sends each index through IndexUtil.wrapIndex with data.length. Every float widens to double
     * exactly, and NaN stays NaN.
     */
    @Override
    public void floatGetValues(float[] data, int indexDelta, double[] out, int[] indices, int count) {
        if (indexDelta == -1) {
            for (int i = 0; i < count; i++) {
                out[i] = data[indices[i]];
            }
        }
        else {
            // The mapping uses the whole array's length.
            final int length = data.length;
            for (int i = 0; i < count; i++) {
                out[i] = data[IndexUtil.wrapIndex(indices[i], length, indexDelta)];
            }
        }
    }

    /**
     * Returns the smallest int in [start, end), seeded with the registry's maxValue for Integer.
     * Only strictly smaller elements replace the running value, and an empty range returns the
     * seed.
     */
    @Override
    public int intMinimum(int[] data, int start, int end) {
        int minValue = NumericOpsRegistry.forClass(Integer.class).maxValue();

        int length = end - start;
        if (length > 16) {
            // For length 64 the blocks cover all 64 elements and the tail loop runs zero times.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                int value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
            }
        }

        // Processes the remainder after the blocks.
        while (start != end) {
            int value = data[start++];
            if (value < minValue) minValue = value;
        }

        return minValue;
    }

    /**
     * Short version of the indexed gather. With indexDelta -1 each indices[i] is used directly;
     * otherwise it is mapped through IndexUtil.wrapIndex with data.length and indexDelta. Shorts
     * widen to double exactly.
     */
    @Override
    public void shortGetValues(short[] data, int indexDelta, double[] out, int[] indices, int count) {
        if (indexDelta == -1) {
            for (int i = 0; i < count; i++) {
                out[i] = data[indices[i]];
            }
        }
        else {
            // The length of the full array, not of any slice, is given to the mapping.
            final int length = data.length;
            for (int i = 0; i < count; i++) {
                out[i] = data[IndexUtil.wrapIndex(indices[i], length, indexDelta)];
            }
        }
    }

    /**
     * Returns the largest int in [start, end), seeded with the registry's minValue for Integer and
     * raised only by strictly greater elements. An empty range returns the seed.
     */
    @Override
    public int intMaximum(int[] data, int start, int end) {
        int maxValue = NumericOpsRegistry.forClass(Integer.class).minValue();

        int length = end - start;
        if (length > 16) {
            // For length 18, one block covers 16 elements and the tail covers the last 2.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                int value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
            }
        }

        // Tail loop for the remainder.
        while (start != end) {
            int value = data[start++];
            if (value > maxValue) maxValue = value;
        }

        return maxValue;
    }

    /**
     * Double version of the indexed gather: the values are copied without conversion. indexDelta
     * -1 reads data[indices[i]] directly; any other delta routes each index through
     * IndexUtil.wrapIndex with data.length.
     */
    @Override
    public void doubleGetValues(double[] data, int indexDelta, double[] out, int[] indices, int count) {
        if (indexDelta == -1) {
            for (int i = 0; i < count; i++) {
                out[i] = data[indices[i]];
            }
        }
        else {
            // The mapping uses the full array length.
            final int length = data.length;
            for (int i = 0; i < count; i++) {
                out[i] = data[IndexUtil.wrapIndex(indices[i], length, indexDelta)];
            }
        }
    }

    /**
     * Int version of the non-decreasing check. array[startIndex] is read before the loop, so
     * startIndex must be a valid index; count 0 or 1 returns true. With -5, 0, 0, 3 it returns
     * true, and with -5, 0, -1 it stops at -1 and returns false.
     */
    @Override
    public boolean intIsSortedAscending(int[] array, int startIndex, int count) {
        boolean sorted = true;
        int end = startIndex + count;
        int last = array[startIndex];
        for (int i = startIndex + 1; i < end; i++) {
            int calc = array[i];
            if (calc < last) {
                sorted = false;
                break;
            }
            last = calc;
        }
        return sorted;
    }

    /**
     * Returns the largest float in [start, end), starting from the registry's minValue for Float.
     * Only elements strictly greater than the running value replace it, so elements that are not
     * above the seed never become the result. NaN elements fail every > test and are ignored; an
     * empty range returns the seed.
     */
    @Override
    public float floatMaximum(float[] data, int start, int end) {
        float maxValue = NumericOpsRegistry.forClass(Float.class).minValue();

        int length = end - start;
        if (length > 16) {
            // Blocks of 16 up to unrolledEnd, then the tail handles length % 16 elements.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                float value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
            }
        }

        // Tail loop for the leftover floats.
        while (start != end) {
            float value = data[start++];
            if (value > maxValue) maxValue = value;
        }

        return maxValue;
    }

    /**
     * One-pass min and max over every short in [start, end), written to minMax. Each element is
     * compared against both bounds. For 3, -7, 12 it writes -7 and 12; an empty range writes the
     * seeds unchanged.
     */
    @Override
    public void shortMinMax(short[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Short.class);

        // Registry seeds cast to Short and unboxed; min starts at maxValue and max at minValue.
        short min = (Short) ops.maxValue();
        short max = (Short) ops.minValue();

        int length = end - start;
        if (length > 16) {
            // For length 35, two blocks cover 32 elements and the tail covers 3.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                short value;

                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Finishes the elements after the blocks.
        while (start != end) {
            short value = data[start++];
            if (value < min) min = value;
            if (value > max) max = value;
        }

        // Result delivered only through the DataPoint argument.
        minMax.setMinMax(min, max);
    }

    /**
     * One-pass float min and max over [start, end), without filtering, written to minMax. NaN
     * elements fail both comparisons and are skipped, so 1.0, NaN, 3.0 writes 1.0 and 3.0.
     * Infinities take part normally, and an empty or all-NaN range writes the seeds.
     */
    @Override
    public void floatMinMax(float[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Float.class);

        // Seeds from the registry: min from maxValue, max from minValue.
        float min = (Float) ops.maxValue();
        float max = (Float) ops.minValue();

        int length = end - start;
        if (length > 16) {
            // Same 16-wide block split as the other scans.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                float value;

                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Handles what the blocks left over.
        while (start != end) {
            float value = data[start++];
            if (value < min) min = value;
            if (value > max) max = value;
        }

        // Min and max are written together after the scan.
        minMax.setMinMax(min, max);
    }

    /**
     * Byte version of the non-decreasing check: equal neighbours pass and the first drop returns
     * false. array[startIndex] is read first, so startIndex must be valid; count 0 or 1 returns
     * true. For 1, 1, 2 it returns true.
     */
    @Override
    public boolean byteIsSortedAscending(byte[] array, int startIndex, int count) {
        boolean sorted = true;
        int end = startIndex + count;
        byte last = array[startIndex];
        // Bytes compare as signed values, so -1 placed after 127 counts as a drop.
        for (int i = startIndex + 1; i < end; i++) {
            byte calc = array[i];
            if (calc < last) {
                sorted = false;
                break;
            }
            last = calc;
        }
        return sorted;
    }

    /**
     * One-pass double min and max over [start, end), written to minMax. NaN elements fail both
     * comparisons and are ignored, and infinities are handled like any other value. For -2.5, 0.0,
     * 8.25 it writes -2.5 and 8.25; an empty range writes the unchanged seeds.
     */
    @Override
    public void doubleMinMax(double[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Double.class);

        // Seeds come from the registry: min from maxValue and max from minValue.
        double min = (Double) ops.maxValue();
        double max = (Double) ops.minValue();

        int length = end - start;
        if (length > 16) {
            // For length 100, six blocks cover 96 elements and the tail covers 4.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                double value;

                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Tail loop for the remainder after the blocks.
        while (start != end) {
            double value = data[start++];
            if (value < min) min = value;
            if (value > max) max = value;
        }

        // The pair goes out through minMax; the method returns nothing.
        minMax.setMinMax(min, max);
    }

    /**
     * Returns the largest double in [start, end), seeded with the registry's minValue for Double
     * and raised only by strictly greater elements. NaN elements are never taken, because NaN > x
     * is false. An empty range returns the seed.
     */
    @Override
    public double doubleMaximum(double[] data, int start, int end) {
        double maxValue = NumericOpsRegistry.forClass(Double.class).minValue();

        int length = end - start;
        if (length > 16) {
            // Block bound: the largest multiple of 16 elements from start that fits in the range.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                double value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
                value = data[start++];
                if (value > maxValue) maxValue = value;
            }
        }

        // Processes the tail elements after the blocks.
        while (start != end) {
            double value = data[start++];
            if (value > maxValue) maxValue = value;
        }

        return maxValue;
    }

    /**
     * Double version of the spacing check, working on the stored values directly. Fewer than two
     * elements return 1 and two return their absolute difference; longer slices test each gap
     * against the previous one. With tolerance 0 exact binary equality is required: for 0.1, 0.2,
     * 0.3 the gaps are 0.1 and 0.09999999999999998, so -0.1 is returned.
     */
    @Override
    public double doubleEvenlySpacing(double[] data, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1;
        }
        else if (count == 2) {
            return Math.abs(data[start] - data[start + 1]);
        }
        else {
            int end = start + count;
            int i = start + 1;
            // No widening happens here; the gaps carry ordinary double rounding.
            double x1 = data[start];
            double x2 = data[i++];
            double spacing = x2 - x1;

            for (; i != end; i++) {
                double x3 = data[i];
                double calcSpacing = x3 - x2;
                // With 0.0, 0.1, 0.2, 0.35 and tolerance 0.01, the third gap of about 0.15 differs
                // from 0.1 by about 0.05, so about -0.1 is returned.
                if (Math.abs(spacing - calcSpacing) > tolerance) {
                    return -Math.abs(spacing);
                }
                spacing = calcSpacing;
                x2 = x3;
            }

            // Positive magnitude of the final gap when the slice passed every check.
            return Math.abs(spacing);
        }
    }

    /**
     * One-pass min and max over every byte in [start, end), compared as signed values and written
     * to minMax. For -128, 0, 127 it writes -128 and 127; a one-element range writes that element
     * twice; an empty range writes the seeds.
     */
    @Override
    public void byteMinMax(byte[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Byte.class);

        // Seeds from the registry: min from maxValue and max from minValue, cast and unboxed.
        byte min = (Byte) ops.maxValue();
        byte max = (Byte) ops.minValue();

        int length = end - start;
        if (length > 16) {
            // For length 16 exactly, the > 16 test fails and the tail loop handles all 16
            // elements.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                byte value;

                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
                value = data[start++];
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Tail loop for the leftover bytes.
        while (start != end) {
            byte value = data[start++];
            if (value < min) min = value;
            if (value > max) max = value;
        }

        // Min and max are written once, at the end.
        minMax.setMinMax(min, max);
    }

    /**
     * Short version of the positive-only min/max over [start, end). Elements not strictly above
     * the registry's zero are ignored, and the rest update min and max independently before the
     * pair goes to minMax. For -300, 0, 40, 9 it writes 9 and 40; with no positive element it
     * writes the seeds.
     */
    @Override
    public void shortMinMaxPositive(short[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Short.class);

        // Registry seeds and the zero threshold are cast and unboxed once, before the scan.
        short min = (Short) ops.maxValue();
        short max = (Short) ops.minValue();
        short zero = (Short) ops.zero();

        int length = end - start;
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                short value;

                value = data[start++];
                // Only strictly positive values pass this gate; zero itself is excluded.
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
            }
        }

        // Handles the remainder after the blocks.
        while (start != end) {
            short value = data[start++];
            if (value > zero) {
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // The pair is written even if nothing passed the positivity test.
        minMax.setMinMax(min, max);
    }

    /**
     * Double version of the positive-only min/max over [start, end). Values not strictly above the
     * registry's zero are skipped: negatives, 0.0, -0.0 and NaN. Positive infinity can become max.
     * For -1.0, 0.0, 0.25, 4.0 it writes 0.25 and 4.0; with no positive value it writes the seeds.
     */
    @Override
    public void doubleMinMaxPositive(double[] data, int start, int end, DataPoint minMax) {
        final NumericOps ops = NumericOpsRegistry.forClass(Double.class);

        // Seeds and threshold come from the registry and are unboxed before the loop.
        double min = (Double) ops.maxValue();
        double max = (Double) ops.minValue();
        double zero = (Double) ops.zero();

        int length = end - start;
        if (length > 16) {
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                double value;

                value = data[start++];
                // NaN fails this test along with non-positive values, so it never reaches min or
                // max.
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
                value = data[start++];
                if (value > zero) {
                    if (value < min) min = value;
                    if (value > max) max = value;
                }
            }
        }

        // Tail loop for leftovers after the 16-wide blocks.
        while (start != end) {
            double value = data[start++];
            if (value > zero) {
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        // Result delivered through minMax after the full scan.
        minMax.setMinMax(min, max);
    }

    /**
     * Double version of the non-decreasing check. array[startIndex] is read first, so startIndex
     * must be valid; count 0 or 1 returns true. Equal values pass, and so do -0.0 and 0.0 in
     * either order, since neither is < the other. NaN never triggers a drop, so 1.0, NaN, 0.5
     * returns true.
     */
    @Override
    public boolean doubleIsSortedAscending(double[] array, int startIndex, int count) {
        boolean sorted = true;
        int end = startIndex + count;
        double last = array[startIndex];
        // The scan stops at the first element strictly smaller than its predecessor; for 0.5, 1.5,
        // 1.0 that is 1.0, and false is returned.
        for (int i = startIndex + 1; i < end; i++) {
            double calc = array[i];
            if (calc < last) {
                sorted = false;
                break;
            }
            last = calc;
        }
        return sorted;
    }

    /**
     * Returns the smallest long in [start, end), seeded with the registry's maxValue for Long and
     * lowered only by strictly smaller elements. An empty range returns the seed. end must be at
     * least start, because the loops stop only on equality.
     */
    @Override
    public long longMinimum(long[] data, int start, int end) {
        long minValue = NumericOpsRegistry.forClass(Long.class).maxValue();

        int length = end - start;
        if (length > 16) {
            // For length 30, one block covers 16 elements and the tail covers 14.
            int unrolledEnd = start + length - length % 16;

            while (start != unrolledEnd) {
                long value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
                value = data[start++];
                if (value < minValue) minValue = value;
            }
        }

        // Processes the remainder, or the whole range when length is 16 or less.
        while (start != end) {
            long value = data[start++];
            if (value < minValue) minValue = value;
        }

        return minValue;
    }
}
