/*
 * Mutators run the DoubleList operation first, then recheck only the affected block through
 * updateAfterAppend or updateAfterInsert, so the flags stay current without full rescans.
 * deleteRange drops linear, setRaw rechecks one slot, and clear restores the empty-list state.
 * isSorted and isLinear expose the flags, and search hands sorted to doubleFindIndex together with
 * the unboxed target. CREATOR is a DoubleBufferCreator.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.charting.modes.SearchMode;

/**
 * Double list that tracks whether values are ascending and evenly spaced, with the same rules as
 * TrendDateList.
 */
public class TrendDoubleList
extends DoubleList
implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new DoubleBufferCreator();
    /**
     * Last spacing from doubleEvenlySpacing, or the 1.0 placed before each update; a positive
     * value means the range fit.
     */
    public double score;
    public boolean sorted = true;
    public boolean linear = true;
    /**
     * Gap kept while linear holds; clear resets it to 1.0.
     */
    public double step = 1.0;

    public TrendDoubleList(int capacity) {
        super(capacity);
    }

    public final boolean fitsRange(int start, int count, double tolerance) {
        this.score = SciListUtil.a.doubleEvenlySpacing(this.data, start, count, tolerance);
        boolean fits = this.score > 0.0;
        return fits;
    }

    public final void updateAfterAppend(int count) {
        if (!this.sorted) {
            return;
        }
        int size = this.count;
        int start = size - count;
        boolean rangeSorted = count != 1 ? SciListUtil.a.doubleIsSortedAscending(this.data, start, count) : true;
        // NaN compares false with >=, so a NaN next to any value turns sorted off until clear.
        boolean joinSorted = size <= 1 || start <= 0 || this.data[start] >= this.data[start - 1];
        this.sorted = rangeSorted && joinSorted;
        if (!this.linear) {
            return;
        }
        this.score = 1.0;
        // Allowed deviation, relative to the current step
        double tolerance = this.step * 0.000125;
        // Example: step 0.5 gives tolerance 0.0000625, so a gap of 0.50005 is accepted and 0.5001
        // is not.
        boolean rangeLinear = count == 1 || this.fitsRange(start, count, tolerance);
        if (!rangeLinear) {
            this.linear = false;
            return;
        }
        // A multi-value block after existing data must have a spacing, held in score, equal to
        // step within tolerance.
        if (size > count && count >= 2 && Math.abs(this.step - this.score) > tolerance) {
            this.linear = false;
            return;
        }
        // Example: [1.0] then append 1.5 sets step 0.5; appending 2.0 keeps linear; appending 2.0
        // again gives gap 0, outside tolerance once size exceeds 2.
        if (start > 0) {
            double delta = this.data[start] - this.data[start - 1];
            if (size > 2) {
                if (Math.abs(delta - this.step) > tolerance) {
                    this.linear = false;
                    return;
                }
            } else if (delta == 0.0) {
                this.linear = false;
                return;
            }
            this.step = delta;
            return;
        }
        this.step = this.score;
    }

    public final void updateAfterInsert(int index, int count) {
        if (!this.sorted) {
            return;
        }
        boolean rangeSorted = count == 1 ? true : SciListUtil.a.doubleIsSortedAscending(this.data, index, count);
        int last = index + count - 1;
        int size = this.count;
        boolean atStart = index == 0;
        double[] values = this.data;
        boolean atEnd = last >= size - 1;
        // Example: inserting 2.5 at index 1 of [1.0, 2.0, 3.0] gives [1.0, 2.5, 2.0, 3.0]; 2.5
        // passes the left test but fails 2.5 <= 2.0, so sorted turns off.
        this.sorted = rangeSorted && (atStart || values[index] >= values[index - 1]) && (atEnd || values[last] <= values[last + 1]);
        if (!this.linear) {
            return;
        }
        this.score = 1.0;
        // Allowed deviation, relative to the current step
        double tolerance = this.step * 0.000125;
        boolean rangeLinear = count == 1 || this.fitsRange(index, count, tolerance);
        if (!rangeLinear) {
            this.linear = false;
            return;
        }
        if (size > count && count >= 2 && Math.abs(this.step - this.score) > tolerance) {
            this.linear = false;
            return;
        }
        // Both sides are gap-checked; a left gap that fits sets step before the right gap is
        // compared.
        if (index > 0) {
            double delta = this.data[index] - this.data[index - 1];
            if (size > 2) {
                if (Math.abs(delta - this.step) > tolerance) {
                    this.linear = false;
                    return;
                }
            } else if (delta == 0.0) {
                this.linear = false;
                return;
            }
            this.step = delta;
        }
        if (last < size - 1) {
            double delta = this.data[last + 1] - this.data[last];
            if (size > 2) {
                if (Math.abs(delta - this.step) > tolerance) {
                    this.linear = false;
                    return;
                }
            } else if (delta == 0.0) {
                this.linear = false;
                return;
            }
            this.step = delta;
            return;
        }
        // Only an insert into an empty list reaches here with index 0, and the block's spacing
        // becomes step.
        if (index == 0) {
            this.step = this.score;
        }
    }

    @Override
    public double setRaw(int index, double value) {
        double previous = this.data[index];
        this.modCount++;
        this.data[index] = value;
        this.sorted = this.sorted && (index == 0 || value >= this.data[index - 1]) && (index >= this.count - 1 || value <= this.data[index + 1]);
        this.linear = this.linear && value == previous;
        return previous;
    }

    @Override
    public int search(Comparable value, SearchMode roundingMode) {
        Double number = (Double)value;
        return SciListUtil.a.doubleFindIndex(this.data, 0, this.count, this.sorted, number, roundingMode);
    }

    @Override
    public boolean isLinear() {
        return this.linear;
    }

    @Override
    public boolean isSorted() {
        return this.sorted;
    }

    @Override
    public boolean insertRange(int index, double[] values, int count) {
        super.insertRange(index, values, count);
        this.updateAfterInsert(index, count);
        return true;
    }

    @Override
    public boolean appendRange(double[] values, int count) {
        super.appendRange(values, count);
        this.updateAfterAppend(count);
        return true;
    }

    @Override
    public boolean appendValue(double value) {
        super.appendValue(value);
        this.updateAfterAppend(1);
        return true;
    }

    @Override
    public boolean insertValue(int index, double value) {
        super.insertValue(index, value);
        this.updateAfterInsert(index, 1);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        this.sorted = true;
        this.linear = true;
        this.step = 1.0;
    }

    @Override
    public void deleteRange(int index, int count) {
        super.deleteRange(index, count);
        this.linear = false;
    }
}
