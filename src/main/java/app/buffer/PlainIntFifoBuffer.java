/*
 * Fixed-capacity first-in-first-out int buffer kept as a ring: once full, each new value
 * overwrites the oldest slot. nextWriteIndex chooses the slot for appendValue and appendArray.
 * getInt, replaceAt and deleteRange map logical positions through IndexUtil.wrapIndex using s and
 * lastIndex. getDataArray(true) rotates the array back into order and resets lastIndex to -1.
 * Insert and subList calls throw.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class PlainIntFifoBuffer extends AbstractIntList {
    public static final Parcelable.Creator CREATOR = new PlainIntFifoBufferCreator();
    /**
     * At -1, writes go at s; otherwise they follow lastIndex around the ring.
     */
    public int lastIndex = -1;
    public final int capacity;
    /**
     * Holds the smaller block during a rotation; that block is at most half of s, so capacity / 2
     * slots fit it.
     */
    public int[] scratch;

    public PlainIntFifoBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
        this.scratch = new int[(capacity / 2)];
    }

    public final int nextWriteIndex() {
        // When full or already wrapped, the slot after lastIndex is reused: capacity 4 and
        // lastIndex 3 give slot 0. The clamp keeps a partly filled ring from writing past slot s.
        if (this.lastIndex >= 0 || this.s == this.capacity) {
            this.lastIndex++;
            this.lastIndex %= this.capacity;
            if (this.lastIndex > this.s) {
                this.lastIndex = this.s;
            }
            return this.lastIndex;
        }
        return this.s;
    }

    @Override
    public int[] getDataArray(boolean bl) {
        if (bl && this.lastIndex >= 0) {
            // Slots 0 to lastIndex (n values) are swapped with the n2 values after them, and the
            // smaller block goes through scratch. Capacity 6 and lastIndex 1: slots 0–1 go to
            // scratch, 2–5 shift to 0–3, and scratch lands at 4–5.
            int n = this.lastIndex + 1;
            int n2 = this.s - n;
            if (n < n2) {
                System.arraycopy(this.d, 0, this.scratch, 0, n);
                System.arraycopy(this.d, n, this.d, 0, n2);
                System.arraycopy(this.scratch, 0, this.d, n2, n);
                Arrays.fill(this.scratch, 0, n, 0);
            } else {
                System.arraycopy(this.d, n, this.scratch, 0, n2);
                System.arraycopy(this.d, 0, this.d, n2, n);
                System.arraycopy(this.scratch, 0, this.d, 0, n2);
                Arrays.fill(this.scratch, 0, n2, 0);
            }
            this.lastIndex = -1;
        }
        return this.d;
    }

    @Override
    public int getInt(int n) {
        return this.d[IndexUtil.wrapIndex(n, this.s, this.lastIndex)];
    }

    @Override
    public int replaceAt(int n, int n2) {
        n = IndexUtil.wrapIndex(n, this.s, this.lastIndex);
        int n3 = this.d[n];
        this.d[n] = n2;
        this.modCount++;
        return n3;
    }

    @Override
    public boolean insertArray(int n, int[] arrn, int n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean appendArray(int[] arrn, int n) {
        int n2 = this.nextWriteIndex();
        int n3 = this.capacity - n2;
        // More values than capacity: only the last capacity of them are kept, already in order.
        if (n > this.capacity) {
            System.arraycopy(arrn, n - this.capacity, this.d, 0, this.capacity);
            this.lastIndex = -1;
            this.s = this.capacity;
        } else if (n < n3) {
            System.arraycopy(arrn, 0, this.d, n2, n);
            this.s = Math.min(this.s + n, this.capacity);
            this.lastIndex = n2 + n - 1;
        } else {
            // The write wraps: n3 values fill up to the array end and the other n4 start at slot
            // 0. Capacity 5, write slot 3 and n 3 fill slots 3, 4, then 0, leaving lastIndex 0;
            // when n equals n3, n4 is 0 and lastIndex becomes -1.
            int n4 = n - n3;
            System.arraycopy(arrn, 0, this.d, n2, n3);
            System.arraycopy(arrn, n3, this.d, 0, n4);
            this.s = Math.min(this.s + n, this.capacity);
            this.lastIndex = n4 - 1;
        }
        this.modCount++;
        return true;
    }

    @Override
    public boolean appendValue(int n) {
        this.d[this.nextWriteIndex()] = n;
        this.s = Math.min(this.s + 1, this.capacity);
        ++this.modCount;
        return true;
    }

    @Override
    public boolean insertValue(int n, int n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void copyInto(DoubleList outList, IntList indices) {
        // outList is sized first because intGetValues writes into outList.data directly, reading
        // the raw ring together with lastIndex.
        int length = indices.size;
        outList.ensureCapacity(length);
        outList.size = length;
        double[] outData = outList.data;
        int[] indexData = indices.data;
        int[] inData = d;
        int outCount = length;
        ListStatistics sciListUtil = SciListUtil.a;
        sciListUtil.intGetValues(inData, lastIndex, outData, indexData, outCount);
    }

    @Override
    public void deleteRange(int index, int length) {
        int start = IndexUtil.wrapIndex(index, this.s, this.lastIndex);
        int end = IndexUtil.wrapIndex(index + length, this.s, this.lastIndex);
        int newCount = this.s - length;
        // If the end slot is at or before the start slot, the kept values starting at end shift
        // down to slot 0 and lastIndex moves back by end. Otherwise the values after end close the
        // gap at start, and lastIndex moves back by length only when the gap lay at or before it.
        if (end <= start) {
            this.lastIndex -= end;
            System.arraycopy(this.d, end, this.d, 0, newCount);
        } else {
            System.arraycopy(this.d, end, this.d, start, this.s - end);
            if (start <= this.lastIndex) {
                this.lastIndex -= length;
            }
        }
        Arrays.fill(this.d, newCount, this.s, 0);
        this.s = newCount;
    }

    @Override
    public List subList(int n, int n2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public void clear() {
        // Clearing an empty buffer leaves modCount unchanged.
        if (this.s > 0) {
            Arrays.fill(this.d, 0, this.s, 0);
            this.s = 0;
            this.lastIndex = -1;
            ++this.modCount;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        // Written in this order: s, array length, array, capacity, lastIndex; a reader has to
        // follow the same order.
        parcel.writeInt(this.s);
        parcel.writeInt(this.d.length);
        parcel.writeIntArray(this.d);
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.lastIndex);
    }
}
