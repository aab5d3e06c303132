/*
 * Growable double list: values live in data[0, count), insertions shift the tail right after
 * ensureCapacity, deletions shift it left and zero the freed slots. Mutations that change the
 * contents bump modCount. subList builds a new DoubleList from a slice, and copyInto gathers
 * values by index into another list.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.buffer.DoubleValues;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class DoubleList extends BaseDoubleList {
    public static final Parcelable.Creator CREATOR = new DoubleListCreator();

    /**
     * Copies src values from srcPos into the new array, as many as data.length holds, then sets
     * count to the slice length end - srcPos.
     */
    public DoubleList(DoubleList src, int srcPos, int end) {
        super(end - srcPos);
        System.arraycopy(src.data, srcPos, data, 0, data.length);
        count = end - srcPos;
    }

    @Override
    public void copyInto(core.collections.DoubleList dest, IntList indexes) {
        // Sizes dest to the number of indexes before gathering, so dest ends with one value per
        // index.
        int length = indexes.size;
        dest.ensureCapacity(length);
        dest.size = length;
        SciListUtil.a.doubleGetValues(data, -1, dest.data, indexes.data, length);
    }

    public final void ensureCapacity(int capacity) {
        // Does nothing when the array is already large enough, so it never shrinks.
        if (data.length < capacity) {
            // Doubles the current length, or starts at 4 from empty, and jumps straight to
            // capacity when doubling falls short: length 4 asked for 5 becomes 8, asked for 20
            // becomes 20.
            var length = (this.data.length == 0)
                    ? 4
                    : this.data.length * 2;
            if (length < capacity)
                length = capacity;
            if (length < count)
                throw new IllegalArgumentException("capacity");
            if (length != count) {
                if (length > 0) {
                    var array = new double[length];
                    // Only the live prefix is copied; the new array's spare slots start at zero.
                    if (count > 0)
                        System.arraycopy(data, 0, array, 0, count);
                    data = array;
                } else {
                    data = new double[0];
                }
            }
        }
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        // toIndex == count is allowed, giving a slice that ends at the last value.
        if (fromIndex < 0 || toIndex > count)
            throw new IndexOutOfBoundsException();
        if (fromIndex > toIndex)
            throw new IllegalArgumentException();
        return new DoubleList(this, fromIndex, toIndex);
    }


    public DoubleList(int capacity) {
        super(capacity);
    }


    @Override
    public boolean insertRange(int location, double[] values, int count) {
        // No index check here, so location must lie in [0, count]. The tail moves first: with
        // count 3, location 1 and 2 new values, data[1..3) moves to data[3..5) before data[1..3)
        // is filled.
        this.ensureCapacity(this.count + count);
        System.arraycopy(data, location, data, location + count, this.count - location);
        System.arraycopy(values, 0, data, location, count);
        this.count += count;
        modCount++;
        return true;
    }

    @Override
    public boolean appendRange(double[] values, int count) {
        this.ensureCapacity(this.count + count);
        System.arraycopy(values, 0, data, this.count, count);
        this.count += count;
        modCount++;
        return true;
    }


    @Override
    public void clear() {
        if (count > 0) {
            // Zeroes only the live prefix; an empty list is left alone and modCount stays as is.
            Arrays.fill(data, 0, count, 0);
            count = 0;
            modCount++;
        }
    }

    @Override
    public boolean appendValue(double item) {
        // Grows only when full, and ensureCapacity then doubles, so repeated appends copy the
        // array only a logarithmic number of times.
        if (this.count == data.length)
            this.ensureCapacity(this.count + 1);
        this.data[count++] = item;
        modCount++;
        return true;
    }

    @Override
    public boolean insertValue(int location, double element) {
        if (this.count == data.length)
            this.ensureCapacity(this.count + 1);
        // Inserting at location == count needs no shift.
        if (location < this.count)
            System.arraycopy(data, location, data, location + 1, this.count - location);
        data[location] = element;
        count++;
        modCount++;
        return true;
    }

    @Override
    public double getRaw(int index) {
        return data[index];
    }

    @Override
    public void deleteRange(int start, int count) {
        if (count > 0) {
            // For count 5, deleteRange(1, 2) lowers count to 3, copies data[3..5) to data[1..3),
            // then zeroes data[3..5).
            this.count -= count;
            // When the deleted block was the tail, nothing moves and only the zero fill runs.
            if (start < this.count)
                System.arraycopy(data, start + count, data, start, this.count - start);
            Arrays.fill(data, this.count, this.count + count, 0);
            modCount++;
        }
    }

    @Override
    public double setRaw(int index, double item) {
        // The old value is read before the overwrite because it is returned; no index check
        // happens here.
        final double replaced = data[index];
        modCount++;
        data[index] = item;
        return replaced;
    }
}
