/*
 * Keeps the most recent capacity shorts in data, with getShort and setShort mapping logical
 * indices through IndexUtil.wrapIndex and tailIndex. pushShort takes each write slot from
 * nextWriteIndex, and pushArray feeds values one by one through pushShort. deleteRange calls
 * linearize first so that logical and physical indices match before it shifts values. linearize
 * stages values in a new full-length array rather than rotating through scratch.
 */
package app.buffer;

import core.collections.DoubleList;
import core.collections.IntList;

import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed-capacity ring buffer of shorts: once full, each append overwrites the oldest value.
 * tailIndex is the slot of the newest value, or -1 while the data is in list order.
 */
public class PlainShortFifoBuffer extends ShortSciList {
    public int tailIndex = -1;
    public final int capacity;
    public short[] scratch;

    public PlainShortFifoBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
        this.scratch = new short[capacity / 2];
    }

    public final int nextWriteIndex() {
        if (this.tailIndex < 0 && this.size != this.capacity) {
            return this.size;
        }
        // Example: capacity 3, size 3 and tailIndex 2 give slot 0, the oldest value.
        this.tailIndex = (this.tailIndex + 1) % this.capacity;
        if (this.tailIndex > this.size) {
            this.tailIndex = this.size;
        }
        return this.tailIndex;
    }

    @Override
    public short getShort(int index) {
        return this.data[IndexUtil.wrapIndex(index, this.size, this.tailIndex)];
    }

    @Override
    public short setShort(int index, short value) {
        int slot = IndexUtil.wrapIndex(index, this.size, this.tailIndex);
        short old = this.data[slot];
        this.data[slot] = value;
        this.modCount++;
        return old;
    }

    @Override
    public boolean insertShort(int index, short value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean pushShort(short value) {
        this.data[nextWriteIndex()] = value;
        this.size = Math.min(this.size + 1, this.capacity);
        this.modCount++;
        return true;
    }

    @Override
    public boolean insertArray(int index, short[] values, int length) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean pushArray(short[] values, int length) {
        // Values that would be overwritten anyway are skipped: with capacity 4 and length 10 the
        // loop starts at index 6.
        for (int i = Math.max(0, length - this.capacity); i < length; i++) {
            pushShort(values[i]);
        }
        return true;
    }

    @Override
    public void deleteRange(int index, int length) {
        // After linearize, tailIndex is -1 and index equals slot. Example: size 5, index 1, length
        // 2 copies slots 3..4 to 1..2, zeroes 3..4 and sets size 3.
        short[] ordered = linearize(true);
        int newSize = this.size - length;
        System.arraycopy(ordered, index + length, ordered, index, this.size - index - length);
        Arrays.fill(ordered, newSize, this.size, (short) 0);
        this.size = newSize;
        this.modCount++;
    }

    /**
     * With copy set, rotates the ring in place so that the oldest value is at index 0.
     */
    @Override
    public short[] linearize(boolean copy) {
        if (copy && this.tailIndex >= 0) {
            int head = this.tailIndex + 1;
            short[] ordered = new short[this.data.length];
            // The size - head older values from head onward go first, then the head newer values
            // from slot 0, and the result is copied back over data.
            System.arraycopy(this.data, head, ordered, 0, this.size - head);
            System.arraycopy(this.data, 0, ordered, this.size - head, head);
            System.arraycopy(ordered, 0, this.data, 0, this.size);
            this.tailIndex = -1;
        }
        return this.data;
    }

    @Override
    public void clear() {
        if (this.size > 0) {
            Arrays.fill(this.data, 0, this.size, (short) 0);
            this.size = 0;
            this.tailIndex = -1;
            this.modCount++;
        }
    }

    @Override
    public void copyInto(DoubleList values, IntList indices) {
        int length = indices.size;
        values.ensureCapacity(length);
        values.size = length;
        // tailIndex is passed along with the raw array so the values can be looked up for the
        // positions in indices.
        SciListUtil.a.shortGetValues(this.data, this.tailIndex, values.data, indices.data, length);
    }

    @Override
    public List subList(int from, int to) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }
}
