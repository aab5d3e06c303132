/*
 * Stores bytes in a growable array and implements ByteList's reads, appends, inserts, deletes and
 * copies on it. Each operation that changes the contents bumps modCount, so iterators checking it
 * fail fast, and deletes and clears zero the freed slots so the array past count stays zero.
 */
package app.buffer;

import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

/**
 * Growable byte list: values live in bytes[0..count) and the array doubles when it runs out.
 */
public class ByteArrayList extends ByteList {
    public static final Parcelable.Creator CREATOR = new ByteArrayListCreator();

    public ByteArrayList(int capacity) {
        super(capacity);
    }

    public final void ensureCapacity(int capacity) {
        if (bytes.length < capacity) {
            // Doubles the length, starting at 4 from empty, but never gives less than requested:
            // length 4 asked for 6 grows to 8, and asked for 10 grows to 10.
            int grown = bytes.length != 0 ? bytes.length * 2 : 4;
            bytes = Arrays.copyOf(bytes, Math.max(grown, capacity));
        }
    }

    @Override
    public boolean appendArray(byte[] values, int length) {
        // Copies the first length values onto the end after growing once for the whole block.
        ensureCapacity(count + length);
        System.arraycopy(values, 0, bytes, count, length);
        count += length;
        ++modCount;
        return true;
    }

    @Override
    public boolean appendValue(byte value) {
        ensureCapacity(count + 1);
        bytes[count++] = value;
        ++modCount;
        return true;
    }

    @Override
    public byte getByte(int index) {
        return bytes[index];
    }

    @Override
    public void deleteRange(int index, int length) {
        if (length > 0) {
            // count shrinks first, so count - index is the length of the tail after the removed
            // block. For example, count 6 with 2 deleted at index 1 gives count 4 and moves 3
            // bytes from index 3 to index 1.
            count -= length;
            if (index < count) {
                System.arraycopy(bytes, index + length, bytes, index, count - index);
            }
            // Zeroes the freed slots at the old end so bytes past count stay zero.
            Arrays.fill(bytes, count, count + length, (byte) 0);
            ++modCount;
        }
    }

    @Override
    public boolean insertArray(int index, byte[] values, int length) {
        ensureCapacity(count + length);
        // Shifts the tail right by length to open a gap, then copies the values into it.
        System.arraycopy(bytes, index, bytes, index + length, count - index);
        System.arraycopy(values, 0, bytes, index, length);
        count += length;
        ++modCount;
        return true;
    }

    @Override
    public boolean insertValue(int index, byte value) {
        ensureCapacity(count + 1);
        System.arraycopy(bytes, index, bytes, index + 1, count - index);
        bytes[index] = value;
        ++count;
        ++modCount;
        return true;
    }

    @Override
    public byte setByte(int index, byte value) {
        // Returns the replaced byte, and the write still counts as a change for fail-fast
        // iteration.
        byte old = bytes[index];
        bytes[index] = value;
        ++modCount;
        return old;
    }

    @Override
    public void clear() {
        if (count > 0) {
            Arrays.fill(bytes, 0, count, (byte) 0);
            count = 0;
            ++modCount;
        }
    }

    @Override
    public void copyInto(core.collections.DoubleList values, core.collections.IntList indices) {
        // Sizes values to the number of indices, then has the chart library's helper fill
        // values.data from bytes at those indices.
        int length = indices.size;
        values.ensureCapacity(length);
        values.size = length;
        com.scichart.data.model.SciListUtil.a.byteGetValues(bytes, -1, values.data, indices.data, length);
    }

    @Override
    public List subList(int from, int to) {
        // Returns an independent copy of the range from from to to, not a view, so later changes
        // do not pass between the two lists.
        ByteArrayList list = new ByteArrayList(to - from);
        list.appendArray(Arrays.copyOfRange(bytes, from, to), to - from);
        return list;
    }
}
