/*
 * Growable int list that stores its elements in the inherited array d and count s, implementing
 * the abstract storage operations of AbstractIntList. Appends and inserts first call
 * ensureCapacity, which roughly doubles the array, and then shift elements with System.arraycopy.
 * Deletes shift the tail left and zero the freed slots. Each append, insert and replace, and each
 * delete or clear that removes something, increments modCount. subList returns an independent copy
 * rather than a view. copyInto hands the array to SciListUtil to fill a DoubleList sized from an
 * IntList.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class IntArrayList extends AbstractIntList {
    public static final Parcelable.Creator CREATOR;

    @Override
    public boolean appendArray(int[] source, int length) {
        // Grows the array first so the copy at offset s fits. A count of 0 still increments
        // modCount.
        this.ensureCapacity(this.s + length);
        System.arraycopy(source, 0, this.d, this.s, length);
        this.s += length;
        ++this.modCount;
        return true;
    }

    @Override
    public void copyInto(DoubleList doubles, IntList ints) {
        // The target size comes from ints.size. doubles is grown and its size set before
        // SciListUtil writes into doubles.data.
        int i = ints.size;
        doubles.ensureCapacity(i);
        doubles.size = i;
        SciListUtil.a.intGetValues(this.d, -1, doubles.data, ints.data, i);
    }

    @Override
    public boolean appendValue(int value) {
        int i = this.s;
        // Grows only when the array is full. ensureCapacity then doubles it: 8 elements in a
        // length-8 array grows it to 16.
        if (i == d.length) {
            this.ensureCapacity(this.s + 1);
        }
        this.d[this.s++] = value;
        ++this.modCount;
        return true;
    }

    @Override
    public boolean insertValue(int index, int value) {
        int i = this.s;
        if (i == this.d.length) {
            this.ensureCapacity(this.s + 1);
        }
        // When index < s, the tail from index moves one slot right. At index == s nothing moves.
        // The index is not checked here, so callers validate it.
        if (index < this.s) {
            i = this.s;
            System.arraycopy(this.d, index, this.d, index + 1, i - index);
        }
        this.d[index] = value;
        ++this.s;
        ++this.modCount;
        return true;
    }

    /**
     * Copies source elements from through to-1 into a new array exactly to - from long, so the
     * copy shares no storage with the source.
     */
    public IntArrayList(IntArrayList source, int from, int to) {
        super(to - from);
        System.arraycopy(source.d, from, this.d, 0, this.d.length);
        this.s = to - from;
        return;
    }

    @Override
    public void deleteRange(int index, int count) {
        if (count > 0) {
            // The size shrinks first, so s becomes the new end, and the tail after the removed
            // block moves left. With s 6, index 1 and count 2, s becomes 4 and elements 3..5 move
            // to 1..3. Slots s..s+count-1 are then zeroed.
            this.s -= count;
            if (index < this.s) {
                System.arraycopy(this.d, (index + count), this.d, index, (this.s - index));
            }
            Arrays.fill(this.d, this.s, (this.s + count), 0);
            ++this.modCount;
        }
        return;
    }

    /**
     * Grows to the larger of the requested capacity and double the current length, or 4 when the
     * array is empty. With length 4, a request for 11 gives 11 and a request for 6 gives 8.
     * Nothing happens when the array is already long enough, and the live elements are copied into
     * the new array.
     */
    public final void ensureCapacity(int capacity) {
        if (this.d.length < capacity) {
            int grown;
            if (this.d.length != 0) {
                grown = this.d.length * 2;
            } else {
                grown = 4;
            }
            if (grown >= capacity) {
                capacity = grown;
            }
            if (capacity < this.s) {
                throw new IllegalArgumentException("capacity");
            } else {
                if (capacity != this.s) {
                    if (capacity > 0) {
                        int[] array = new int[capacity];
                        if (this.s > 0) {
                            System.arraycopy(this.d, 0, array, 0, this.s);
                        }
                        this.d = array;
                    } else {
                        this.d = new int[0];
                    }
                }
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public boolean insertArray(int index, int[] values, int count) {
        this.ensureCapacity(this.s + count);
        // The tail moves right by count before the new values are copied into the gap. The index
        // is not validated here.
        System.arraycopy(this.d, index, this.d, (index + count), (this.s - index));
        System.arraycopy(values, 0, this.d, index, count);
        this.s += count;
        ++this.modCount;
        return true;
    }

    @Override
    public void clear() {
        if (this.s > 0) {
            // Zeros only the live slots and leaves the capacity unchanged. An already empty list
            // does not increment modCount.
            Arrays.fill(this.d, 0, this.s, 0);
            this.s = 0;
            ++this.modCount;
        }
        return;
    }

    @Override
    public int getInt(int index) {
        return this.d[index];
    }

    @Override
    public List subList(int from, int to) {
        // Out-of-range bounds throw IndexOutOfBoundsException. A reversed pair throws
        // IllegalArgumentException. from == to gives an empty copy.
        if ((from >= 0) && (to <= this.s)) {
            if (from > to) {
                throw new IllegalArgumentException();
            } else {
                return new IntArrayList(this, from, to);
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public IntArrayList(int size) {
        super(size);
        return;
    }

    @Override
    public int replaceAt(int index, int value) {
        // Returns the previous value. The index is not checked here, and set checks it first.
        int previous = this.d[index];
        ++this.modCount;
        this.d[index] = value;
        return previous;
    }

    static {
        CREATOR = new IntListCreator();
    }

}
