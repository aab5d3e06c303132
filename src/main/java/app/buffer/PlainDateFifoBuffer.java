/*
 * Holds long values in a fixed-capacity ring over the data array of AbstractDateList. Appends take
 * their slot from nextWriteIndex and, once the buffer is full, overwrite the oldest items;
 * lastIndex marks the newest slot and starts at -1. Reads, writes and removals by position map
 * through IndexUtil.wrapIndex with lastIndex, and getLongArray(true) rotates the array so the
 * oldest item comes first. Insertion and subList throw UnsupportedOperationException.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class PlainDateFifoBuffer extends AbstractDateList
{
    public static final Parcelable.Creator CREATOR = new PlainDateFifoBufferCreator();
    public final int capacity;
    /**
     * Rotation copies only the smaller of two parts into this array, and that part is at most
     * capacity / 2 items. Example: capacity 5 with parts 2 and 3 copies 2.
     */
    public long[] insert;
    public int lastIndex;
    {
        lastIndex = -1;
    }

    public PlainDateFifoBuffer(int capacity)
    {
        super(capacity);
        this.capacity = capacity;
        insert = new long[capacity /2];
    }

    // Ring buffer: the slot after the last written one, or the end while the buffer is not yet full
    public final int nextWriteIndex()
    {
        // Each call advances lastIndex once the ring is in use, so every call must be followed by
        // a write to the slot it returns. Example: capacity 4, full, lastIndex -1: successive
        // calls give 0, 1, 2, 3, 0.
        if ((lastIndex < 0) && (count != capacity))
        {
            return count;
        }

        lastIndex = (lastIndex + 1) % capacity;
        // Keeps the write slot no higher than count while the buffer is not yet full, so no gap
        // opens.
        if (lastIndex > count)
        {
            lastIndex = count;
        }
        return lastIndex;
    }

    /**
     * Writes the raw, unrotated array with lastIndex, in this order; a reader must read them back
     * the same way.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(count);
        dest.writeInt(data.length);
        dest.writeLongArray(data);
        dest.writeInt(capacity);
        dest.writeInt(lastIndex);
    }

    public void copyInto(DoubleList dest, IntList sources)
    {
        final int size = sources.size;
        dest.ensureCapacity(size);
        dest.size = size;

        SciListUtil.a.longGetValues(data, lastIndex, dest.data, sources.data, size);
    }

    public List subList(int fromIndex, int toIndex)
    {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public boolean insertAll(int index, long[] items, int len)
    {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean addAllLongs(long[] items, int len)
    {
        // Example, capacity 5, full, lastIndex 2, len 4: the write slot is 3 and room is 2, so
        // items 0-1 go to slots 3-4, items 2-3 wrap to slots 0-1, and lastIndex ends at 1. With
        // len over capacity only the last capacity items are kept, in order from slot 0.
        int startIndex = nextWriteIndex();
        int endIndex = capacity - startIndex;

        if (len > capacity)
        {
            System.arraycopy(items, len - capacity, data, 0, capacity);
            lastIndex = -1;
            count = capacity;
        }
        else if (len < endIndex)
        {
            System.arraycopy(items, 0, data, startIndex, len);
            count = Math.min(count + len, capacity);
            lastIndex = startIndex + len - 1;
        }
        else
        {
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
        // Only the first count slots are zeroed; clearing an empty buffer leaves modCount
        // unchanged.
        if (count > 0)
        {
            Arrays.fill(data, 0, count, 0L);
            count = 0;
            lastIndex = -1;
            ++modCount;
        }
    }

    @Override
    public boolean insertLong(int index, long value)
    {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean addLong(long value)
    {
        // When full this overwrites the oldest item and count stays at capacity.
        int startIndex = nextWriteIndex();

        data[startIndex] = value;
        count = Math.min(count + 1, capacity);
        ++modCount;
        return true;
    }

    @Override
    public long getLong(int index)
    {
        int idx = IndexUtil.wrapIndex(index, count, lastIndex);
        return data[idx];
    }

    // When ordered, rotates the ring buffer in place so the oldest item comes first
    @Override
    public long[] getLongArray(boolean ordered)
    {
        if (ordered && lastIndex >= 0)
        {
            // endPart counts slots 0..lastIndex and remainPart the items after them. Example:
            // count 5, lastIndex 1: endPart 2 is smaller, so slots 0-1 go to scratch, slots 2-4
            // move down to 0-2 and the saved pair lands at 3-4.
            int endPart = ++lastIndex;
            int remainPart = count - endPart;

            if (endPart < remainPart)
            {
                System.arraycopy(data, 0, insert, 0, endPart);
                System.arraycopy(data, endPart, data, 0, remainPart);
                System.arraycopy(insert, 0, data, remainPart, endPart);
                Arrays.fill(insert, 0, endPart, 0L);
            }
            else
            {
                System.arraycopy(data, endPart, insert, 0, remainPart);
                System.arraycopy(data, 0, data, remainPart, endPart);
                System.arraycopy(insert, 0, data, 0, remainPart);
                Arrays.fill(insert, 0, remainPart, 0L);
            }

            lastIndex = -1;
        }

        return data;
    }

    @Override
    public void removeLongs(int index, int number)
    {
        int begin = IndexUtil.wrapIndex(index, count, lastIndex);
        int end = IndexUtil.wrapIndex(index + number, count, lastIndex);
        int newCount = count - number;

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

        Arrays.fill(data, newCount, count, 0L);
        count = newCount;
    }

    @Override
    public long setLong(int index, long value)
    {
        int idx = IndexUtil.wrapIndex(index, count, lastIndex);
        long old = data[idx];
        data[idx] = value;

        ++modCount;
        return old;
    }
}
