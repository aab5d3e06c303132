/*
 * Fixed-capacity first-in-first-out float store: once full, each new value overwrites the oldest
 * slot instead of growing. Values fill data from slot 0 while head is -1; after a wrapping write,
 * head marks the slot of the newest value and reads translate logical indexes through
 * IndexUtil.wrapIndex. nextWriteIndex picks the slot for each addFloat and appendRange, and
 * getArray(true) rotates the array back into oldest-first order so callers can read it raw. Insert
 * and subList are refused.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class PlainFloatFifoBuffer
extends ArrayListBase {
    public static final Parcelable.Creator CREATOR = new FloatBufferCreator();
    /**
     * Fixed maximum number of values; size is clamped to it on every add.
     */
    public final int capacity;
    /**
     * Half-capacity workspace for getArray; the smaller of the two pieces it moves is at most half
     * of size, so it always fits.
     */
    public float[] scratch;
    /**
     * -1 while data runs in order from slot 0; otherwise the slot holding the newest value.
     */
    public int head = -1;

    public PlainFloatFifoBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
        this.scratch = new float[capacity / 2];
    }

    // Returns the slot for the next value, wrapping around once the buffer is full.
    public final int nextWriteIndex() {
        // While head is -1 and room remains, the next slot is size. Otherwise head moves one
        // forward modulo capacity: capacity 4, full, head -1 gives slot 0, the oldest value, and
        // head 3 wraps to 0. The clamp keeps head from passing size.
        if (this.head < 0 && this.size != this.capacity) {
            return this.size;
        }
        this.head = this.head + 1;
        this.head = this.head % this.capacity;
        if (this.head > this.size) {
            this.head = this.size;
        }
        return this.head;
    }

    @Override
    public void copyInto(DoubleList values, IntList indices) {
        int count = indices.size;
        values.ensureCapacity(count);
        values.size = count;
        double[] target = values.data;
        int[] indexArray = indices.data;
        SciListUtil.a.floatGetValues(this.data, this.head, target, indexArray, count);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.size);
        parcel.writeInt(this.data.length);
        parcel.writeFloatArray(this.data);
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.head);
    }

    @Override
    public boolean insertRange(int index, float[] values, int count) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean appendRange(float[] values, int count) {
        int writeIndex = this.nextWriteIndex();
        int free = this.capacity - writeIndex;
        // More values than capacity: only the last capacity values survive, copied to slot 0, so
        // capacity 4 with 6 values keeps values[2..5] and head returns to -1.
        if (count > this.capacity) {
            System.arraycopy(values, count - this.capacity, this.data, 0, this.capacity);
            this.head = -1;
            this.size = this.capacity;
        } else if (count < free) {
            System.arraycopy(values, 0, this.data, writeIndex, count);
            this.size = Math.min(this.size + count, this.capacity);
            this.head = writeIndex + count - 1;
        } else {
            int wrapped = count - free;
            System.arraycopy(values, 0, this.data, writeIndex, free);
            System.arraycopy(values, free, this.data, 0, wrapped);
            this.size = Math.min(this.size + count, this.capacity);
            this.head = wrapped - 1;
        }
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        if (this.size > 0) {
            Arrays.fill(this.data, 0, this.size, 0.0f);
            this.size = 0;
            this.head = -1;
            this.modCount++;
        }
    }

    @Override
    public boolean addFloat(float value) {
        int writeIndex = this.nextWriteIndex();
        this.data[writeIndex] = value;
        this.size = Math.min(this.size + 1, this.capacity);
        this.modCount++;
        return true;
    }

    @Override
    public boolean insertFloat(int index, float value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public float getFloat(int index) {
        int position = IndexUtil.wrapIndex(index, this.size, this.head);
        return this.data[position];
    }

    @Override
    public float[] getArray(boolean unwrap) {
        // With unwrap, rotates in place so the oldest value lands at slot 0 and head goes back to
        // -1, moving the smaller piece through scratch. Example: capacity 6, full, head 1:
        // headCount 2, tailCount 4, so slots 0..1 go to scratch, slots 2..5 shift to 0..3, and
        // scratch fills 4..5. Without unwrap the raw order is returned.
        if (unwrap && this.head >= 0) {
            int headCount = this.head + 1;
            int tailCount = this.size - headCount;
            float[] values = this.data;
            float[] buffer = this.scratch;
            if (headCount < tailCount) {
                System.arraycopy(values, 0, buffer, 0, headCount);
                System.arraycopy(this.data, headCount, this.data, 0, tailCount);
                System.arraycopy(this.scratch, 0, this.data, tailCount, headCount);
                Arrays.fill(this.scratch, 0, headCount, 0.0f);
            } else {
                System.arraycopy(values, headCount, buffer, 0, tailCount);
                System.arraycopy(this.data, 0, this.data, tailCount, headCount);
                System.arraycopy(this.scratch, 0, this.data, 0, tailCount);
                Arrays.fill(this.scratch, 0, tailCount, 0.0f);
            }
            this.head = -1;
        }
        return this.data;
    }

    @Override
    public void removeRange2(int index, int count) {
        int start = IndexUtil.wrapIndex(index, this.size, this.head);
        int end = IndexUtil.wrapIndex(index + count, this.size, this.head);
        int size = this.size;
        int newSize = size - count;
        // When the translated end is not after the start, the span crosses the array end:
        // survivors from end onward move to slot 0 and head moves back by end. Otherwise later
        // slots slide down over the gap, and head moves back by count if it was at or past start.
        if (end <= start) {
            this.head -= end;
            System.arraycopy(this.data, end, this.data, 0, newSize);
        } else {
            System.arraycopy(this.data, end, this.data, start, size - end);
            if (start <= this.head) {
                this.head -= count;
            }
        }
        // Clears the vacated tail so stale values do not remain past the new size.
        Arrays.fill(this.data, newSize, this.size, 0.0f);
        this.size = newSize;
    }

    @Override
    public float setFloat(int index, float value) {
        int position = IndexUtil.wrapIndex(index, this.size, this.head);
        float previous = this.data[position];
        this.modCount++;
        this.data[position] = value;
        return previous;
    }
}
