/*
 * Keeps the newest capacity long values in a ring: appendLong and appendAll write at
 * nextWriteIndex and overwrite the oldest slots once size reaches capacity. getLong, setLong and
 * deleteRange reach physical slots through IndexUtil.wrapIndex with size and lastIndex.
 * getArray(true) rotates data back into order through scratch before handing it out. Insert and
 * subList calls throw UnsupportedOperationException.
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
 * Long counterpart of PlainIntFifoBuffer with the same ring layout. lastIndex is the slot of the
 * newest value, or -1 while the data is in order.
 */
public class PlainLongFifoBuffer extends AbstractLongList {
    public static final Parcelable.Creator CREATOR = new PlainLongFifoBufferCreator();
    public int lastIndex = -1;
    public final int capacity;
    /**
     * Holds the smaller block during a rotation; that block never exceeds size / 2, which fits
     * capacity / 2.
     */
    public long[] scratch;

    public PlainLongFifoBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
        this.scratch = new long[(capacity / 2)];
    }

    public final int nextWriteIndex() {
        // While not full with lastIndex -1, the value goes at size; after that the ring advances:
        // capacity 3 and lastIndex 2 give slot 0.
        if (this.lastIndex >= 0 || this.size == this.capacity) {
            this.lastIndex++;
            this.lastIndex %= this.capacity;
            if (this.lastIndex > this.size) {
                this.lastIndex = this.size;
            }
            return this.lastIndex;
        }
        return this.size;
    }

    @Override
    public long[] getArray(boolean bl) {
        if (bl && this.lastIndex >= 0) {
            // The n newest values in slots 0 to lastIndex trade places with the n2 older ones
            // after them. Capacity 5 and lastIndex 3: n is 4 and n2 is 1, so slot 4 goes to
            // scratch, slots 0–3 shift to 1–4, and scratch lands at slot 0.
            int n = this.lastIndex + 1;
            int n2 = this.size - n;
            if (n < n2) {
                System.arraycopy(this.data, 0, this.scratch, 0, n);
                System.arraycopy(this.data, n, this.data, 0, n2);
                System.arraycopy(this.scratch, 0, this.data, n2, n);
                Arrays.fill(this.scratch, 0, n, 0L);
            } else {
                System.arraycopy(this.data, n, this.scratch, 0, n2);
                System.arraycopy(this.data, 0, this.data, n2, n);
                System.arraycopy(this.scratch, 0, this.data, 0, n2);
                Arrays.fill(this.scratch, 0, n2, 0L);
            }
            this.lastIndex = -1;
        }
        return this.data;
    }

    @Override
    public long getLong(int n) {
        return this.data[IndexUtil.wrapIndex(n, this.size, this.lastIndex)];
    }

    @Override
    public long setLong(int n, long l) {
        n = IndexUtil.wrapIndex(n, this.size, this.lastIndex);
        long l2 = this.data[n];
        this.data[n] = l;
        ++this.modCount;
        return l2;
    }

    @Override
    public boolean insertAll(int n, long[] arrl, int n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean appendAll(long[] arrl, int n) {
        int n2 = this.nextWriteIndex();
        int n3 = this.capacity - n2;
        // Only the last capacity values of an oversized input are kept, filling the array in
        // order.
        if (n > this.capacity) {
            System.arraycopy(arrl, n - this.capacity, this.data, 0, this.capacity);
            this.lastIndex = -1;
            this.size = this.capacity;
        } else if (n < n3) {
            System.arraycopy(arrl, 0, this.data, n2, n);
            this.size = Math.min(this.size + n, this.capacity);
            this.lastIndex = n2 + n - 1;
        } else {
            // Capacity 4, write slot 2 and n 3: two values go to slots 2–3, one goes to slot 0,
            // and lastIndex becomes 0.
            int n4 = n - n3;
            System.arraycopy(arrl, 0, this.data, n2, n3);
            System.arraycopy(arrl, n3, this.data, 0, n4);
            this.size = Math.min(this.size + n, this.capacity);
            this.lastIndex = n4 - 1;
        }
        this.modCount++;
        return true;
    }

    @Override
    public boolean appendLong(long l) {
        // While not full with lastIndex -1, the value lands at size and lastIndex stays -1.
        this.data[this.nextWriteIndex()] = l;
        this.size = Math.min(this.size + 1, this.capacity);
        ++this.modCount;
        return true;
    }

    @Override
    public boolean insertLong(int n, long l) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void copyInto(DoubleList outList, IntList indices) {
        int length = indices.size;
        // Sized first because longGetValues fills outList.data directly from the raw ring and
        // lastIndex.
        outList.ensureCapacity(length);
        outList.size = length;
        double[] outData = outList.data;
        int[] indexData = indices.data;
        long[] inData = data;
        int outCount = length;
        ListStatistics sciListUtil = SciListUtil.a;
        sciListUtil.longGetValues(inData, lastIndex, outData, indexData, outCount);
    }

    @Override
    public void deleteRange(int index, int length) {
        int start = IndexUtil.wrapIndex(index, this.size, this.lastIndex);
        int end = IndexUtil.wrapIndex(index + length, this.size, this.lastIndex);
        int newCount = this.size - length;
        // The removed range wraps, so the survivors starting at end are shifted down to slot 0.
        if (end <= start) {
            this.lastIndex -= end;
            System.arraycopy(this.data, end, this.data, 0, newCount);
        } else {
            System.arraycopy(this.data, end, this.data, start, this.size - end);
            // lastIndex only moves back when the closed gap lay at or before it.
            if (start <= this.lastIndex) {
                this.lastIndex -= length;
            }
        }
        // Zeroes the slots freed at the tail.
        Arrays.fill(this.data, newCount, this.size, 0L);
        this.size = newCount;
    }

    @Override
    public List subList(int n, int n2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public void clear() {
        // Clearing an empty buffer leaves modCount unchanged.
        if (this.size > 0) {
            Arrays.fill(this.data, 0, this.size, 0L);
            this.size = 0;
            this.lastIndex = -1;
            ++this.modCount;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        // Written in this order: size, array length, array, capacity, lastIndex; a reader has to
        // follow the same order.
        parcel.writeInt(this.size);
        parcel.writeInt(this.data.length);
        parcel.writeLongArray(this.data);
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.lastIndex);
    }
}
