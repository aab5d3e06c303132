/*
 * Growable long list that keeps its values contiguously in data[0..size) and implements the
 * primitive hooks of AbstractLongList. ensureCapacity grows the array by doubling it (starting at
 * 4 when empty), or jumps straight to the requested length if that is larger, copying only the
 * used prefix. Each mutating hook increments modCount. Removals and clear zero the slots they
 * vacate. subList returns a copied slice.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;
import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class LongArrayList extends AbstractLongList {
    public static final Parcelable.Creator CREATOR = new LongArrayListCreator();

    public LongArrayList(int capacity) {
        super(capacity);
    }

    public LongArrayList(LongArrayList obj, int start, int end) {
        // Capacity and size both equal the slice length once the values are copied into data.
        super(end - start);
        // Copies data.length = end - start values starting at start in the source.
        System.arraycopy(obj.data, start, data, 0, data.length);
        size = end - start;
    }

    @Override
    public void copyInto(DoubleList target, IntList indices) {
        // The target is sized to the number of indices. The backing array, -1, the target array
        // and the index array are then passed on to SciListUtil.a.longGetValues.
        int count = indices.size;
        target.ensureCapacity(count);
        target.size = count;
        double[] targetData = target.data;
        int[] indexData = indices.data;
        SciListUtil.a.longGetValues(data, -1, targetData, indexData, count);
    }

    public final void ensureCapacity(int length) {
        // Growth examples: from capacity 0, requesting 1 gives 4; from 10, requesting 11 gives 20;
        // from 10, requesting 50 gives 50.
        if (data.length < length) {
            int capacity;
            if (data.length == 0) {
                capacity = 4;
            } else {
                capacity = data.length * 2;
            }

            if (capacity < length) {
                capacity = length;
            }

            if (capacity < size) {
                throw new IllegalArgumentException("capacity");
            }

            if (capacity != size) {
                if (capacity <= 0) {
                    data = new long[0];
                } else {
                    long[] grown = new long[capacity];
                    if (size > 0) {
                        System.arraycopy(data, 0, grown, 0, size);
                    }

                    data = grown;
                }
            }
        }

    }

    @Override
    public List<Long> subList(int start, int end) {
        // Requires 0 <= start <= end <= size, and the returned list is an independent copy.
        if (start >= 0 && end <= size) {
            if (start > end) {
                throw new IllegalArgumentException();
            } else {
                return new LongArrayList(this, start, end);
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public boolean insertAll(int pos, long[] array, int count) {
        ensureCapacity(size + count);
        System.arraycopy(data, pos, data, pos + count, size - pos);
        System.arraycopy(array, 0, data, pos, count);
        size += count;
        ++modCount;
        return true;
    }

    @Override
    public boolean appendAll(long[] array, int count) {
        ensureCapacity(size + count);
        System.arraycopy(array, 0, data, size, count);
        size += count;
        ++modCount;
        return true;
    }

    @Override
    public void clear() {
        if (size > 0) {
            // Only the used slots are zeroed, and capacity is kept.
            Arrays.fill(data, 0, size, 0);
            size = 0;
            ++modCount;
        }

    }

    @Override
    public boolean insertLong(int pos, long value) {
        // Growth happens only when the array is full, so an insert usually just shifts the tail
        // right by one slot.
        if (size == data.length) {
            ensureCapacity(size + 1);
        }

        if (pos < size) {
            System.arraycopy(data, pos, data, pos + 1, size - pos);
        }

        data[pos] = value;
        ++size;
        ++modCount;
        return true;
    }

    @Override
    public boolean appendLong(long value) {
        if (size == data.length) {
            ensureCapacity(size + 1);
        }

        data[size++] = value;
        ++modCount;
        return true;
    }

    @Override
    public long getLong(int index) {
        return data[index];
    }

    @Override
    public void deleteRange(int pos, int count) {
        // Example: with size 6, pos 1 and count 2, size becomes 4, data[3..5] moves to data[1..3],
        // and data[4..5] is zeroed. This assumes pos + count <= size, which removeRange checks.
        if (count > 0) {
            size -= count;
            if (pos < size) {
                System.arraycopy(data, pos + count, data, pos, size - pos);
            }

            Arrays.fill(data, size, size + count, 0);
            ++modCount;
        }
    }

    @Override
    public long setLong(int pos, long value) {
        long previous = data[pos];
        // modCount is incremented even though size does not change.
        ++modCount;
        data[pos] = value;
        return previous;
    }
}
