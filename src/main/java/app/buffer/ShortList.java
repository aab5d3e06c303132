/*
 * Growable list of primitive shorts: data holds the items, size counts the used slots, and each
 * change bumps modCount. Additions go through ensureCapacity, which at least doubles the array,
 * while removals and clear shift items down and zero the vacated slots. subList returns an
 * independent copy built by the range constructor, not a view, so later edits do not pass between
 * the two lists.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class ShortList extends ShortSciList
{
    public static final Parcelable.Creator CREATOR = new ShortListCreator2();

    public ShortList(int capacity) {
        super(capacity);
    }

    /**
     * Copies the items from index from up to but not including to into an array of exactly that
     * length; from 1 and to 3 copy two shorts.
     */
    public ShortList(ShortList original, int from, int to) {
        super(to - from);
        System.arraycopy(original.data, from, this.data, 0, this.data.length);
        this.size = to - from;
    }

    public final void ensureCapacity(int i) {
        if (this.data.length < i) {
            // Grows to double the length (4 when empty) or to the requested size if that is
            // larger: length 4 needing 5 gives 8, and needing 20 gives 20.
            int currentCapacity = this.data.length == 0 ? 4 : this.data.length * 2;
            if (currentCapacity >= i) {
                i = currentCapacity;
            }
            if (i < this.size) {
                throw new IllegalArgumentException("capacity");
            } else if (i != this.size) {
                if (i > 0) {
                    short[] newStorage = new short[i];
                    if (this.size > 0) {
                        System.arraycopy(this.data, 0, newStorage, 0, this.size);
                    }
                    this.data = newStorage;
                    return;
                }
                this.data = new short[0];
            }
        }
    }

    @Override
    public boolean pushShort(short value) {
        // The array grows only when every slot is used.
        if (this.size == this.data.length) {
            ensureCapacity(this.size + 1);
        }
        short[] arr = this.data;
        int i = this.size;
        this.size = i + 1;
        arr[i] = value;
        this.modCount++;
        return true;
    }

    @Override
    public boolean insertArray(int index, short[] src, int length)
    {
        ensureCapacity(this.size + length);
        short[] arr = this.data;
        // Example: size 3, inserting 2 at index 1 moves slots 1 and 2 to 3 and 4 before the source
        // fills slots 1 and 2; index is not range-checked here.
        System.arraycopy(arr, index, this.data, length + index, this.size - index);
        System.arraycopy(src, 0, this.data, index, length);
        this.size += length;
        this.modCount++;
        return true;
    }

    @Override
    public boolean pushArray(short[] src, int length) {
        ensureCapacity(this.size + length);
        System.arraycopy(src, 0, this.data, this.size, length);
        this.size += length;
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        if (this.size > 0) {
            Arrays.fill(this.data, 0, this.size, (short) 0);
            this.size = 0;
            this.modCount++;
        }
    }

    @Override
    public boolean insertShort(int index, short value) {
        if (this.size == this.data.length) {
            ensureCapacity(this.size + 1);
        }
        // Inserting at size skips the shift and simply appends.
        if (index < this.size) {
            short[] arr = this.data;
            System.arraycopy(arr, index, this.data, index + 1, this.size - index);
        }
        this.data[index] = value;
        this.size++;
        this.modCount++;
        return true;
    }

    @Override
    public short getShort(int index) {
        return this.data[index];
    }

    @Override
    public void deleteRange(int index, int length) {
        // A zero or negative length changes nothing, not even modCount.
        if (length > 0) {
            // Size drops first, so size minus index is the number of items after the removed run;
            // size 5, index 1, length 2 copies slots 3 and 4 to 1 and 2, then zeroes slots 3 and
            // 4.
            this.size -= length;
            if (index < this.size) {
                short[] arr = this.data;
                System.arraycopy(arr, (index + length), this.data, index, this.size - index);
            }
            short[] arr = this.data;
            Arrays.fill(arr, this.size, length + this.size, (short) 0);
            this.modCount++;
        }
    }

    @Override
    public void copyInto(DoubleList doubleList, IntList intList) {
        int size = intList.size;
        doubleList.ensureCapacity(size);
        short[] eArr = this.data;
        doubleList.size = size;
        // Passes -1 as the tail, the same unwrapped marker IndexUtil.wrapIndex uses, since this
        // list never wraps.
        SciListUtil.a.shortGetValues(eArr, -1, doubleList.data, intList.data, size);
    }

    @Override
    public short setShort(int index, short value) {
        short oldValue = this.data[index];
        // Replacing a value still counts as a modification.
        this.modCount++;
        this.data[index] = value;
        return oldValue;
    }

    @Override
    public List subList(int displacement, int targetIndex) {
        // from must be at least 0 and to at most size; from greater than to throws
        // IllegalArgumentException, and equal bounds give an empty list.
        if (displacement < 0 || targetIndex > this.size) {
            throw new IndexOutOfBoundsException();
        } else if (displacement <= targetIndex) {
            return new ShortList(this, displacement, targetIndex);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
