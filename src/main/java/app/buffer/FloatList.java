/*
 * Growable float list over the data array and size count inherited from ArrayListBase, bumping
 * modCount on every structural change and on each set. Appends and inserts grow storage through
 * ensureCapacity, removals shift the tail left and zero the freed slots, and copyInto exports
 * selected elements as doubles into a DoubleList.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class FloatList extends ArrayListBase {

    public static final Parcelable.Creator CREATOR = new ArrayParcelCreator();

    /**
     * Doubles the array, starting from 4 when empty, but never below minCapacity: length 10
     * needing 11 becomes 20, needing 25 becomes 25.
     */
    public final void ensureCapacity(int minCapacity) {
        if (data.length < minCapacity) {
            int newCapacity = data.length == 0 ? 4 : 2 * data.length;
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }

            if (newCapacity < size) {
                throw new IllegalArgumentException("capacity");
            }

            if (newCapacity != size) {
                if (newCapacity > 0) {
                    float[] newData = new float[newCapacity];
                    if (size > 0) {
                        System.arraycopy(data, 0, newData, 0, size);
                    }

                    data = newData;
                } else {
                    data = new float[0];
                }
            }
        }

    }

    /**
     * Builds a new FloatList filled by copying elements, rather than a view backed by this list.
     */
    @Override
    public List subList(int fromIndex, int toIndex) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException();
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException();
        } else {
            return new FloatList(this, fromIndex, toIndex);
        }
    }

    /**
     * The tail from index shifts right by count before values fills the gap: size 3, index 1,
     * count 2 moves elements 1 and 2 to slots 3 and 4.
     */
    @Override
    public boolean insertRange(int index, float[] values, int count) {
        ensureCapacity(size + count);
        System.arraycopy(data, index, data, index + count, size - index);
        System.arraycopy(values, 0, data, index, count);
        size += count;
        ++modCount;
        return true;
    }

    /**
     * Ensures room and sets result's size to the index count, so result ends exactly as long as
     * indexes.
     */
    @Override
    public void copyInto(DoubleList result, IntList indexes) {
        int count = indexes.size;
        result.ensureCapacity(count);
        result.size = count;
        SciListUtil.a.floatGetValues(this.data, -1, result.data, indexes.data, count);
    }

    @Override
    public boolean appendRange(float[] values, int count) {
        ensureCapacity(size + count);
        System.arraycopy(values, 0, data, size, count);
        size += count;
        ++modCount;
        return true;
    }

    /**
     * Zeroes only the used slots and keeps the array, so capacity survives a clear; an empty list
     * is left untouched, modCount included.
     */
    @Override
    public void clear() {
        if (size > 0) {
            Arrays.fill(data, 0, size, 0.0F);
            size = 0;
            ++modCount;
        }

    }

    @Override
    public boolean addFloat(float value) {
        if (size == data.length) {
            ensureCapacity(size + 1);
        }

        data[size++] = value;
        ++modCount;
        return true;
    }

    /**
     * Inserting at index size appends, since the shift is skipped when nothing lies at or after
     * index.
     */
    @Override
    public boolean insertFloat(int index, float value) {
        if (size == data.length) {
            ensureCapacity(size + 1);
        }

        if (index < size) {
            System.arraycopy(data, index, data, index + 1, size - index);
        }

        data[index] = value;
        ++size;
        ++modCount;
        return true;
    }

    @Override
    public float getFloat(int index) {
        return data[index];
    }

    /**
     * Size drops first, so size - start counts the tail to move: size 6, start 1, length 2 gives
     * size 4, copies elements 3-5 to 1-3, then zeroes slots 4-5.
     */
    @Override
    public void removeRange2(int start, int length) {
        if (length > 0) {
            size -= length;
            if (start < size) {
                System.arraycopy(data, start + length, data, start, size - start);
            }

            Arrays.fill(data, size, size + length, 0.0F);
            ++modCount;
        }

    }


    /**
     * A plain value overwrite still bumps modCount, and the old value is returned.
     */
    @Override
    public float setFloat(int index, float value) {
        float previous = data[index];
        ++modCount;
        data[index] = value;
        return previous;
    }

    public FloatList(int capacity) {
        super(capacity);
    }

    public FloatList(FloatList list, int fromIndex, int toIndex) {
        super(toIndex - fromIndex);
        System.arraycopy(list.data, fromIndex, data, 0, data.length);
        size = toIndex - fromIndex;
    }
}
