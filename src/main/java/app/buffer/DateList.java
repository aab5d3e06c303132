/*
 * Growable long array of date values with a count of live slots and a modCount that each change
 * bumps. Inserts and appends grow through ensureCapacity first, then shift values with
 * System.arraycopy. Removals shift values down and zero the freed tail. subList copies the range
 * into a new list, and copyInto sizes a DoubleList to an IntList's size before passing both arrays
 * to SciListUtil.a.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;
import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class DateList extends AbstractDateList {
    public static final Parcelable.Creator CREATOR = new DateListCreator();

    public DateList(DateList source, int i, int i2) {
        super(i2 - i);
        // Copies the slice rather than viewing the source, so later edits to either list do not
        // show in the other.
        System.arraycopy(source.data, i, this.data, 0, this.data.length);
        this.count = i2 - i;
    }

    @Override
    public void copyInto(DoubleList doubleList, IntList intList) {
        int size = intList.size;
        doubleList.ensureCapacity(size);
        // The destination's size is set to the index count before the call writes into its array.
        doubleList.size = size;
        SciListUtil.a.longGetValues(this.data, -1, doubleList.data, intList.data, size);
    }

    public final void ensureCapacity(int i) {
        long j[] = this.data;

        if (j.length < i) {
            int oldCapacity, newCapacity, index;
            // Growth rule: an empty array gets 4 slots, otherwise the length doubles, and the
            // request wins if it is larger. For example, length 10 asked for 25 doubles to 20,
            // then takes 25.
            if (j.length == 0) {
                oldCapacity = 4;
            } else {
                oldCapacity = data.length * 2;
            }
            if (oldCapacity < i) {
                newCapacity = i;
            } else {
                newCapacity = oldCapacity;
            }
            index = this.count;
            if (newCapacity < index) {
                throw new IllegalArgumentException("capacity");
            } else if (newCapacity != index) {
                if (newCapacity > 0) {
                    long[] array = new long[newCapacity];
                    if (index > 0) {
                        // Only the live values are copied, so spare slots in the new array stay
                        // zero.
                        System.arraycopy(j, 0, array, 0, index);
                    }
                    data = array;
                } else {
                    data = new long[0];
                }
            }
        }
    }

    public DateList(int capacity) {
        super(capacity);
    }

    @Override
    public boolean insertAll(int position, long values[], int count) {
        ensureCapacity(this.count + count);
        // Shifts the tail right by count to open the gap; position is not range-checked here.
        System.arraycopy(this.data, position, this.data, position + count, this.count - position);
        System.arraycopy(values, 0, this.data, position, count);
        this.count += count;
        this.modCount++;
        return true;
    }

    @Override
    public boolean addAllLongs(long values[], int count) {
        ensureCapacity(this.count + count);
        System.arraycopy(values, 0, this.data, this.count, count);
        this.count += count;
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        if (count > 0) {
            // Zeroes only the live part. An already empty list is left alone, and its modCount is
            // not bumped.
            Arrays.fill(this.data, 0, count, 0L);
            this.count = 0;
            this.modCount++;
        }
    }

    @Override
    public boolean insertLong(int position, long newValue) {
        // Grows only when the array is full, and shifts only when inserting before the end.
        if (this.count == this.data.length) {
            ensureCapacity(this.count + 1);
        }
        if (position < this.count) {
            long[] copy = this.data;
            System.arraycopy(copy, position, copy, position + 1, this.count - position);
        }

        this.data[position] = newValue;
        this.count = this.count + 1;
        this.modCount = this.modCount + 1;
        return true;
    }

    @Override
    public boolean addLong(long newValue) {
        if (count == this.data.length) {
            ensureCapacity(count + 1);
        }
        data[count++] = newValue;
        modCount++;
        return true;
    }

    @Override
    public long getLong(int position) {
        return this.data[position];
    }

    @Override
    public void removeLongs(int position, int count) {
        if (count > 0) {
            // count drops first, so count - position is the length of the tail after the removed
            // block. Example: count 10, position 2 and length 3 give count 7, move 5 values from
            // index 5 to index 2, then zero slots 7 to 9.
            this.count -= count;
            if (position < this.count) {
                long[] data = this.data;
                System.arraycopy(data, position + count, data, position, this.count - position);
            }
            long[] data2 = this.data;
            int i3 = this.count;
            Arrays.fill(data2, i3, count + i3, 0L);
            this.modCount++;
        }
    }

    @Override
    public long setLong(int position, long newValue) {
        long[] data = this.data;
        long oldValue = data[position];
        // A plain overwrite also counts as a modification.
        this.modCount++;
        data[position] = newValue;
        return oldValue;
    }


    @Override
    public List subList(int i, int i2) {
        // Bad bounds throw IndexOutOfBoundsException, a reversed range throws
        // IllegalArgumentException, and an empty range gives an empty copy.
        if (i < 0 || i2 > this.count) {
            throw new IndexOutOfBoundsException();
        }
        if (i <= i2) {
            return new DateList(this, i, i2);
        }
        throw new IllegalArgumentException();
    }
}
