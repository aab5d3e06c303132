/*
 * Keeps a fixed-capacity ring of doubles in the data array of BaseDoubleList, using the same steps
 * as PlainDateFifoBuffer. appendValue and appendRange get their slot from nextWriteIndex and
 * overwrite the oldest items once full; getRaw, setRaw and deleteRange map positions through
 * IndexUtil.wrapIndex with lastIndex. getArrayInternal(true) rotates the array in place through
 * scratch. Inserting and subList throw UnsupportedOperationException.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

/**
 * Ring buffer of doubles, with the same layout as PlainDateFifoBuffer: lastIndex is the slot of the
 * newest item, or -1 when the data is linear.
 */
public class PlainDoubleFifoBuffer extends BaseDoubleList
{
    public static final Parcelable.Creator CREATOR = new PlainDoubleFifoBufferCreator();
    public final int capacity;
    /**
     * Holds the smaller part during rotation; since the two parts add up to at most capacity, that
     * part fits in capacity / 2 slots.
     */
    public double[] scratch;
    public int lastIndex;
    {
        lastIndex = -1;
    }

    public PlainDoubleFifoBuffer(int capacity)
    {
        super(capacity);
        this.capacity = capacity;
        scratch = new double[capacity /2];
    }

    // Ring buffer: the slot after the last written one, or the end while the buffer is not yet full
    public final int nextWriteIndex()
    {
        if ((lastIndex < 0) && (count != capacity))
        {
            return count;
        }

        // The pre-increment has no extra effect, because the assignment replaces the field with
        // the wrapped value. Example: capacity 3, lastIndex 2 gives slot 0.
        lastIndex = ++lastIndex % capacity;
        if (lastIndex > count)
        {
            lastIndex = count;
        }
        return lastIndex;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(count);
        dest.writeInt(data.length);
        dest.writeDoubleArray(data);
        dest.writeInt(capacity);
        dest.writeInt(lastIndex);
    }

    public void copyInto(DoubleList dest, IntList sources)
    {
        int size = sources.size;
        dest.ensureCapacity(size);
        dest.size = size;

        SciListUtil.a.doubleGetValues(data, lastIndex, dest.data, sources.data, size);
    }

    public List subList(int fromIndex, int toIndex)
    {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public boolean insertRange(int index, double[] items, int len)
    {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean appendRange(double[] items, int len)
    {
        int startIndex = nextWriteIndex();
        int endIndex = capacity - startIndex;

        // With more items than capacity only the last capacity items are kept, placed in order
        // from slot 0 with lastIndex -1. Example: capacity 4, len 6 copies items 2-5.
        if (len > capacity)
        {
            System.arraycopy(items, len - capacity, data, 0, capacity);
            lastIndex = -1;
            count = capacity;
        }
        else if (len < endIndex)
        {
            // The run fits before the array end. Example: empty buffer, capacity 4, len 3: slots
            // 0-2, count 3, lastIndex 2.
            System.arraycopy(items, 0, data, startIndex, len);
            count = Math.min(count + len, capacity);
            lastIndex = startIndex + len - 1;
        }
        else
        {
            // The run reaches the array end: the first endIndex items fill up to it and the rest
            // wrap to slot 0. A run of exactly capacity items starting at slot 0 leaves lastIndex
            // -1.
            int wrappedLength = len - endIndex;
            System.arraycopy(items, 0, data, startIndex, endIndex);
            System.arraycopy(items, endIndex, data, 0, wrappedLength);
            count = Math.min(count + len, capacity);
            lastIndex = wrappedLength - 1;
        }

        ++modCount;
        return true;
    }

    @Override
    public void clear()
    {
        if (count > 0)
        {
            Arrays.fill(data, 0, count, 0D);
            count = 0;
            lastIndex = -1;
            ++modCount;
        }
    }

    @Override
    public boolean appendValue(double value)
    {
        int startIndex = nextWriteIndex();

        data[startIndex] = value;
        count = Math.min(count + 1, capacity);
        ++modCount;
        return true;
    }

    @Override
    public boolean insertValue(int index, double value)
    {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public double getRaw(int index)
    {
        int idx = IndexUtil.wrapIndex(index, count, lastIndex);
        return data[idx];
    }

    // When ordered, rotates the ring buffer in place so the oldest item comes first
    @Override
    public double[] getArrayInternal(boolean ordered)
    {
        if (ordered && lastIndex >= 0)
        {
            // Pre-incrementing turns lastIndex into the count of slots 0..lastIndex; it is reset
            // to -1 after the rotation. Example: count 4, lastIndex 2: endPart 3, remainPart 1, so
            // slot 3 goes to scratch, slots 0-2 move up to 1-3 and the saved item lands in slot 0.
            int endPart = ++lastIndex;
            int remainPart = count - endPart;

            if (endPart < remainPart)
            {
                System.arraycopy(data, 0, scratch, 0, endPart);
                System.arraycopy(data, endPart, data, 0, remainPart);
                System.arraycopy(scratch, 0, data, remainPart, endPart);
                Arrays.fill(scratch, 0, endPart, 0);
            }
            else
            {
                System.arraycopy(data, endPart, scratch, 0, remainPart);
                System.arraycopy(data, 0, data, remainPart, endPart);
                System.arraycopy(scratch, 0, data, 0, remainPart);
                Arrays.fill(scratch, 0, remainPart, 0);
            }

            lastIndex = -1;
        }

        return data;
    }

    @Override
    public void deleteRange(int index, int number)
    {
        int begin = IndexUtil.wrapIndex(index, count, lastIndex);
        int end = IndexUtil.wrapIndex(index + number, count, lastIndex);
        int newCount = count - number;

        // When the mapped end is at or before begin, the items from slot end move down to slot 0
        // and lastIndex drops by end; otherwise the tail after end slides down to begin. Slots
        // from newCount up to the old count are zeroed afterwards.
        if (end <= begin)
        {
            lastIndex  -= end;
            System.arraycopy(data, end, data, 0, newCount);
        }
        else
        {
            System.arraycopy(data, end, data, begin, count - end);
            if (begin <= lastIndex)
            {
                lastIndex -= number;
            }
        }

        Arrays.fill(data, newCount, count, 0);
        count = newCount;
    }

    @Override
    public double setRaw(int index, double value)
    {
        int idx = IndexUtil.wrapIndex(index, count, lastIndex);
        double old = data[idx];
        data[idx] = value;

        ++modCount;
        return old;
    }
}
