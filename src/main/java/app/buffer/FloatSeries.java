/*
 * Float list that keeps two running flags while values change: sorted, for ascending order, and
 * linear, for even spacing by step. Each append or insert calls the superclass first and then
 * updateAfterAppend or updateAfterInsert. These check only the new values and their neighbours, so
 * once a flag turns false it stays false until clear resets it. Removal turns linear off outright,
 * and search hands the sorted flag to floatFindIndex.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.charting.modes.SearchMode;

public class FloatSeries extends FloatList implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new FloatSeriesCreator();

    /**
     * True while each value is at least its predecessor; once false, only clear sets it back.
     */
    public boolean sorted;
    public boolean linear;

    /**
     * Spacing found by the latest checkStep, or 1 when a single value was added.
     */
    public double lastCheckValue;
    /**
     * Spacing that linear expects between neighbours, within a tolerance of step * 0.000125.
     */
    public double step;

    public FloatSeries(int capacity) {
        super(capacity);
        sorted = true;
        linear = true;
        step = 1;
    }

    @Override
    public float setFloat(int index, float value) {
        float result = data[index];
        modCount++;
        data[index] = value;
        // Only the neighbours of the changed slot are compared, which is enough because the rest
        // was already ascending.
        sorted = sorted && (index == 0 || data[index] >= data[index - 1]) && (index >= this.size - 1 || data[index] <= data[index + 1]);
        // Any change of value turns linear off; writing the same value keeps it.
        linear = linear && value == result;
        return result;
    }

    @Override
    public boolean isSorted() {
        return sorted;
    }

    @Override
    public boolean isLinear() {
        return linear;
    }

    @Override
    public boolean insertRange(int index, float[] array, int arrayCount) {
        super.insertRange(index, array, arrayCount);
        updateAfterInsert(index, arrayCount);
        return true;
    }

    @Override
    public boolean appendRange(float[] array, int arrayCount) {
        super.appendRange(array, arrayCount);
        updateAfterAppend(arrayCount);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        sorted = true;
        linear = true;
        step = 1;
    }

    @Override
    public boolean addFloat(float value) {
        super.addFloat(value);
        updateAfterAppend(1);
        return true;
    }

    public final boolean checkStep(int index, int count, double precision) {
        // A positive result counts as evenly spaced, and the callers later use it as the spacing.
        lastCheckValue = SciListUtil.a.floatEvenlySpacing(data, index, count, precision);
        return lastCheckValue > 0;
    }

    public final void updateAfterAppend(int count) {
        if (!sorted) return;
        // index is the first appended slot.
        int index = this.size - count;

        // If count == 1 use simple test for sorted
        sorted = (count == 1 || SciListUtil.a.isFloatSortedAscending(data, index, count)) && (this.size <= 1 || index <= 0 || data[index] >= data[index - 1]);

        if (!linear) return;

        lastCheckValue = 1;
        // The tolerance scales with the spacing: step 1 gives 0.000125 and step 10 gives 0.00125.
        double precision = step * 0.000125d;

        // If count == 1 use simple test for linear
        if (count != 1 && !checkStep(index, count, precision)) {
            linear = false;
            return;
        }

        // A run of two or more values appended to existing ones must share the existing step.
        if (this.size > count && count >= 2 && Math.abs(step - lastCheckValue) > precision) {
            linear = false;
            return;
        }

        // Example: [0, 2] gets 4 appended, so size is 3 and val is 2, which matches step 2, and
        // linear stays true. With only two values, val just has to be nonzero, and it becomes the
        // step.
        if (index > 0) {
            double val = data[index] - (double) data[index - 1];
            if (this.size > 2) {
                if (Math.abs(val - step) > precision) {
                    linear = false;
                    return;
                }
            } else if (val == 0) {
                linear = false;
                return;
            }

            step = val;
        } else {
            // Every value is new, so the checked spacing (1 for a single value) becomes the step.
            step = lastCheckValue;
        }
    }

    public final void updateAfterInsert(int index, int count) {
        if (!sorted) return;

        // If count == 1 use simple test for sorted
        sorted = (count == 1 || SciListUtil.a.isFloatSortedAscending(data, index, count)) && (index == 0 || data[index] >= data[index - 1]) && (index + count - 1 >= this.size - 1 || data[index + count - 1] <= data[index + count - 1 + 1]);

        if (!linear) return;

        lastCheckValue = 1;
        double precision = step * 0.000125d;

        // If count == 1 use simple test for linear
        if (count != 1 && !checkStep(index, count, precision)) {
            linear = false;
            return;
        }

        if (this.size > count && count >= 2 && Math.abs(step - lastCheckValue) > precision) {
            linear = false;
            return;
        }

        // Update from previous element through inserted elements
        if (index > 0) {
            double val = data[index] - (double) data[index - 1];
            if (this.size > 2) {
                if (Math.abs(val - step) > precision) {
                    linear = false;
                    return;
                }
            } else if (val == 0) {
                linear = false;
                return;
            }

            step = val;
        }

        // Update to next element after any inserted elements
        if (index + count - 1 < this.size - 1) {
            // The gap between the last inserted value and the value after it must also match the
            // step.
            double val = data[index + count - 1 + 1] - (double) data[index + count - 1];
            if (this.size > 2) {
                if (Math.abs(val - step) > precision) {
                    linear = false;
                    return;
                }
            } else if (val == 0) {
                linear = false;
                return;
            }

            step = val;
        } else if (index == 0) {
            // The run went in at the front with nothing after it, so it is the whole list and its
            // checked spacing becomes the step.
            step = lastCheckValue;
        }
    }

    @Override
    public boolean insertFloat(int index, float value) {
        super.insertFloat(index, value);
        updateAfterInsert(index, 1);
        return true;
    }

    @Override
    public void removeRange2(int index, int count) {
        super.removeRange2(index, count);
        // A removal cannot break ascending order, so sorted is kept, but linear is dropped without
        // a recheck.
        linear = false;
    }

    @Override
    public int search(Comparable comparable, SearchMode roundingMode) {
        // comparable must be a Float; any other type throws ClassCastException.
        Float value = (Float) comparable;
        return SciListUtil.a.floatFindIndex(data, 0, size, sorted, value, roundingMode);
    }
}
