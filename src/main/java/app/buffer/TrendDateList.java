/*
 * Date-valued long list that keeps two running flags, sorted and linear, so lookups can rely on
 * ascending or evenly spaced timestamps without rescanning. Every add and insert calls the parent
 * first, then updateAfterAppend or updateAfterInsert, which check only the new values and their
 * neighbours against the remembered step. setLong checks one slot, removal clears linear, and
 * clear restores both flags. search passes sorted to the index helper together with the date's
 * millisecond time.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.charting.modes.SearchMode;

import java.util.Date;

public class TrendDateList
extends DateList
implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new TrendDateListCreator();
    /**
     * Result of the last spacing check, or 1.0 when none ran; a positive value means the range
     * fit, and the update methods then use it as that range's spacing.
     */
    public double score;
    public boolean sorted = true;
    public boolean linear = true;
    /**
     * Gap between neighbours while linear holds; 1.0 after construction or clear, replaced by the
     * first real gap.
     */
    public double step = 1.0;

    public TrendDateList(int capacity) {
        super(capacity);
    }

    public final boolean fitsRange(int start, int count, double tolerance) {
        this.score = SciListUtil.a.longEvenlySpacing(this.data, start, count, tolerance);
        boolean fits = this.score > 0.0;
        return fits;
    }

    public final void updateAfterAppend(int count) {
        if (!this.sorted) {
            return;
        }
        // Once false, sorted stays false until clear; only the appended block and its join with
        // the previous last value are checked.
        int size = this.count;
        int start = size - count;
        boolean rangeSorted = count != 1 ? SciListUtil.a.longIsSortedAscending(this.data, start, count) : true;
        boolean joinSorted = size <= 1 || start <= 0 || this.data[start] >= this.data[start - 1];
        this.sorted = rangeSorted && joinSorted;
        if (!this.linear) {
            return;
        }
        this.score = 1.0;
        // Allowed deviation, relative to the current step
        double tolerance = this.step * 0.000125;
        // Example: step 1000 gives tolerance 0.125, so a gap of 999.9 still counts as even while
        // 999.8 does not.
        boolean rangeLinear = count == 1 || this.fitsRange(start, count, tolerance);
        if (!rangeLinear) {
            this.linear = false;
            return;
        }
        // A multi-value block appended after existing data must match the established step.
        if (size > count && count >= 2 && Math.abs(this.step - this.score) > tolerance) {
            this.linear = false;
            return;
        }
        // Join gap check. Example: [10] then append 25 gives size 2, and the gap 15 becomes step;
        // appending 40 keeps linear, appending 41 ends it. A zero gap between only two values also
        // ends it.
        if (start > 0) {
            double delta = this.data[start] - (double)this.data[start - 1];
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
        // First block in an empty list: its own spacing becomes step, or 1.0 for a single value.
        this.step = this.score;
    }

    public final void updateAfterInsert(int index, int count) {
        if (!this.sorted) {
            return;
        }
        boolean rangeSorted = count == 1 ? true : SciListUtil.a.longIsSortedAscending(this.data, index, count);
        int last = index + count - 1;
        int size = this.count;
        boolean atStart = index == 0;
        long[] values = this.data;
        boolean atEnd = last >= size - 1;
        // The block must be ascending and fit between its left and right neighbours; index 0 and a
        // block ending at the last slot skip the missing side.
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
        // The left gap is checked first and may set step, then the right gap is compared against
        // that updated step.
        if (index > 0) {
            double delta = this.data[index] - (double)this.data[index - 1];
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
            double delta = this.data[last + 1] - (double)this.data[last];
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
        // Index 0 with nothing after the block means the list was empty, so the block's own
        // spacing becomes step.
        if (index == 0) {
            this.step = this.score;
        }
    }

    @Override
    public long setLong(int index, long value) {
        long previous = this.data[index];
        this.modCount++;
        this.data[index] = value;
        this.sorted = this.sorted && (index == 0 || value >= this.data[index - 1]) && (index >= this.count - 1 || value <= this.data[index + 1]);
        this.linear = this.linear && value == previous;
        return previous;
    }

    @Override
    public int search(Comparable value, SearchMode roundingMode) {
        Date date = (Date)value;
        return SciListUtil.a.longFindIndex(this.data, 0, this.count, this.sorted, date.getTime(), roundingMode);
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
    public boolean insertAll(int index, long[] values, int count) {
        super.insertAll(index, values, count);
        this.updateAfterInsert(index, count);
        return true;
    }

    @Override
    public boolean addAllLongs(long[] values, int count) {
        super.addAllLongs(values, count);
        this.updateAfterAppend(count);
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
    public boolean insertLong(int index, long value) {
        super.insertLong(index, value);
        this.updateAfterInsert(index, 1);
        return true;
    }

    @Override
    public boolean addLong(long value) {
        super.addLong(value);
        this.updateAfterAppend(1);
        return true;
    }

    @Override
    public void removeLongs(int index, int count) {
        super.removeLongs(index, count);
        this.linear = false;
    }
}
