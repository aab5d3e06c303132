/*
 * Short list that tracks, as values change, whether its contents stay ascending (sorted) and
 * evenly spaced (linear), together with the spacing step. Appends and inserts call the base
 * method, then re-check only the new block and where it meets its neighbours. setShort clears the
 * flags based on the changed slot, deleteRange always drops linear, and clear resets everything.
 * search passes the current sorted flag on to SciListUtil.a.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;
import com.scichart.data.model.SciListUtil;

public class TrendShortList extends ShortList implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new TrendShortListCreator();
    /**
     * Result of the most recent checkSlope, or 1.0 when the added block is a single value.
     */
    public double lastDelta;
    public boolean linear = true;
    public boolean sorted = true;
    /**
     * Current spacing estimate; it starts at 1.0 and is replaced whenever a junction gap is
     * accepted.
     */
    public double step = 1.0;

    @Override
    public short setShort(int position, short newValue) {
        short[] data = this.data;
        short oldValue = data[position];
        this.modCount++;
        data[position] = newValue;
        // Any real change drops linear, but sorted drops only when the new value breaks order with
        // a neighbour. In [1,3,5], setting index 1 to 6 exceeds 5 and unsorts the list, while
        // setting it to 2 does not.
        if (newValue != oldValue) {
            this.linear = false;
            if ((position > 0 && newValue < data[position - 1]) || (position < this.size - 1 && newValue > data[position + 1])) {
                this.sorted = false;
            }
        }
        return oldValue;
    }


    public final boolean checkSlope(int startIndex, int count, double threshold) {
        double result = SciListUtil.a.shortEvenlySpacing(this.data, startIndex, count, threshold);
        this.lastDelta = result;
        return result > 0.0d;
    }

    public final void updateAfterAppend(int count) {
        if (this.sorted) {
            int index = this.size - count;
            short[] data = this.data;
            boolean sameValues = count == 1 || SciListUtil.a.shortIsSortedAscending(data, index, count);

            // With nothing before the block, only the block's own order matters; otherwise its
            // first value must also not fall below the previous last value.
            if (this.size <= 1 || index <= 0 || data[index] >= data[index - 1]) {
                this.sorted = sameValues && true;
            } else {
                this.sorted = false;
            }

            // Linear is re-checked only while sorted still holds.
            if (this.linear) {
                this.lastDelta = 1.0D;
                // The tolerance scales with the step: a step of 2.0 allows gaps within 0.00025 of
                // it.
                double d = this.step * 0.000125;

                boolean isSlopeCorrect = count == 1 || checkSlope(index, count, d);

                if (isSlopeCorrect) {
                    // The block's own spacing must match the step, unless the list held only this
                    // block or the block is shorter than two values.
                    if (this.size <= count || count < 2 || Math.abs(this.step - this.lastDelta) <= d) {
                        if (index > 0) {
                            short[] data2 = this.data;
                            double value = data2[index - 1];
                            double difference = data2[index] - value;
                            // With at most two values, any nonzero gap becomes the new step.
                            // Example: [0] plus an appended 2 gives step 2. Appending 4 then
                            // passes, since |2 - 2| is within 0.00025, while appending 7 instead
                            // clears linear.
                            if (this.size <= 2) {
                                if (difference == 0.0d) {
                                    this.linear = false;
                                    return;
                                }
                            } else if (Math.abs(difference - this.step) > d) {
                                this.linear = false;
                                return;
                            }
                            this.step = difference;
                            return;
                        }
                        // The list was empty before, so the block's own spacing, or 1.0 for a
                        // single value, becomes the step.
                        this.step = this.lastDelta;
                        return;
                    }
                    this.linear = false;
                    return;
                }
                this.linear = false;
            }
        }
    }

    public final void updateAfterInsert(int i, int i2) {
        if (this.sorted) {
            short[] sArr = this.data;
            boolean z = false;
            if (i2 == 1 || SciListUtil.a.shortIsSortedAscending(sArr, i, i2)) {
                z = true;
            }
            int i3 = i + i2;
            int i4 = i3 - 1;
            if (i != 0 && sArr[i] < sArr[i - 1]) {
                this.sorted = false;
            } else {
                // An inserted block keeps order only if it is ascending, starts no lower than its
                // predecessor and ends no higher than its successor.
                this.sorted = z && (i4 >= this.size - 1 || sArr[i4] <= sArr[i3]);
            }
            if (this.linear) {
                this.lastDelta = 1.0d;
                double d = this.step * 0.000125;
                if (i2 == 1 || checkSlope(i, i2, d)) {
                    int i5 = this.size;
                    if (i5 <= i2 || i2 < 2 || Math.abs(this.step - this.lastDelta) <= d) {
                        if (i > 0) {
                            short s = sArr[i - 1];
                            double d2 = sArr[i] - s;
                            if (this.size <= 2) {
                                if (d2 == 0.0d) {
                                    this.linear = false;
                                    return;
                                }
                            } else if (Math.abs(d2 - this.step) > d) {
                                this.linear = false;
                                return;
                            }
                            this.step = d2;
                        }
                        // The gap after the block must also match the step, and an accepted gap
                        // replaces it.
                        if (i4 < this.size - 1) {
                            double d3 = sArr[i4];
                            double d4 = sArr[i4 + 1] - d3;
                            if (this.size <= 2) {
                                if (d4 == 0.0d) {
                                    this.linear = false;
                                } else {
                                    this.step = d4;
                                }
                            } else if (Math.abs(d4 - this.step) > d) {
                                this.linear = false;
                            } else {
                                this.step = d4;
                            }
                        } else if (i == 0) {
                            this.step = this.lastDelta;
                        }
                    } else {
                        this.linear = false;
                    }
                } else {
                    this.linear = false;
                }
            }
        }
    }

    @Override
    public int search(Comparable komparable, SearchMode roundingMode) {
        // The sorted flag is passed along with the live range 0 to size.
        return SciListUtil.a.shortFindIndex(this.data, 0, this.size, this.sorted, (Short) komparable, roundingMode);
    }

    public TrendShortList(int capacity) {
        super(capacity);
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
    public boolean insertArray(int i, short[] sArr, int i2) {
        super.insertArray(i, sArr, i2);
        updateAfterInsert(i, i2);
        return true;
    }

    @Override
    public boolean pushArray(short[] sArr, int i) {
        super.pushArray(sArr, i);
        updateAfterAppend(i);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        // An empty list counts as sorted and linear again, with the step back at 1.0.
        this.sorted = true;
        this.linear = true;
        this.step = 1.0d;
    }

    @Override
    public boolean insertShort(int i, short s) {
        super.insertShort(i, s);
        updateAfterInsert(i, 1);
        return true;
    }

    @Override
    public boolean pushShort(short s) {
        super.pushShort(s);
        updateAfterAppend(1);
        return true;
    }

    @Override
    public void deleteRange(int i, int i2) {
        super.deleteRange(i, i2);
        // Removing values from an ascending run leaves it ascending, so sorted is kept, while
        // linear is dropped without re-checking the spacing.
        this.linear = false;
    }
}
