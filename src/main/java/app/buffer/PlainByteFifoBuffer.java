/*
 * Fixed-capacity byte ring buffer layered on ByteList: once full, appends overwrite the oldest
 * bytes, and every logical index is mapped to a physical slot through IndexUtil.wrapIndex with the
 * shared tailIndex. tailIndex stays -1 while the data sits in order from slot 0; otherwise it
 * marks the newest slot, so the oldest is the one after it. Writers call nextWriteIndex, which
 * moves the tail, before they store anything. backingArray can rotate the storage back into order,
 * and inserts and subList are rejected.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.Arrays;
import java.util.List;

public class PlainByteFifoBuffer extends ByteList
{
    public static final Parcelable.Creator CREATOR = new ByteFifoBufferCreator();
    /**
     * Physical slot of the newest item, or -1 when the storage is in plain order starting at slot
     * 0.
     */
    public int tailIndex = -1;
    public final int capacity;
    public byte[] scratch;

    public PlainByteFifoBuffer(int i) {
        super(i);
        this.capacity = i;
        // Half the capacity is enough because backingArray only parks the shorter of the two
        // wrapped segments here, and that segment never holds more than count/2 items.
        this.scratch = new byte[i / 2];
    }

    // Index of the next slot to write; advances the tail once the buffer has wrapped or is full.
    public final int nextWriteIndex() {
        int i = this.tailIndex;
        // While the buffer is unwrapped and not full, the next write simply goes after the last
        // item.
        if (i < 0 && this.count != this.capacity) {
            return this.count;
        }
        // Otherwise the tail advances modulo capacity; for example capacity 4, full, tail -1 gives
        // tail 0, so the oldest byte in slot 0 is the one overwritten.
        int i2 = this.tailIndex + 1;
        this.tailIndex = i2;
        this.tailIndex = i2 % this.capacity;
        if (this.tailIndex > this.count) {
            this.tailIndex = this.count;
        }
        return this.tailIndex;
    }

    @Override
    public void copyInto(DoubleList dl, IntList il) {
        int i = il.size;
        dl.ensureCapacity(i);
        byte[] bArr = this.bytes;
        int i2 = this.tailIndex;
        // The target takes the index list's length, and the raw bytes go to the helper together
        // with the current tail and the index array.
        dl.size = i;
        SciListUtil.a.byteGetValues(bArr, i2, dl.data, il.data, i);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as count, array length, bytes, capacity, tail; whatever reads the parcel has to
        // consume the values in this order.
        dest.writeInt(this.count);
        dest.writeInt(this.bytes.length);
        dest.writeByteArray(this.bytes);
        dest.writeInt(this.capacity);
        dest.writeInt(this.tailIndex);
    }

    @Override
    public boolean insertArray(int i, byte[] eArray, int i2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean appendArray(byte[] eArray, int i) {
        int i2 = this.capacity;
        int writeIndex = nextWriteIndex();
        // Number of slots between the write position and the end of the array, which decides
        // whether the copy must wrap.
        int i3 = i2 - writeIndex;
        // More input than capacity keeps only the last capacity bytes, stored in order from slot
        // 0; capacity 4 with 6 inputs keeps inputs 2 to 5.
        if (i > i2) {
            System.arraycopy(eArray, i - i2, this.bytes, 0, i2);
            this.tailIndex = -1;
            this.count = this.capacity;
        } else if (i < i3) {
            System.arraycopy(eArray, 0, this.bytes, writeIndex, i);
            this.count = Math.min(this.count + i, this.capacity);
            this.tailIndex = (writeIndex + i) - 1;
        } else {
            // Wrapping case: fill to the end of the array, then put the rest from slot 0; capacity
            // 4, write index 2 and 3 inputs put two at slots 2 and 3, one at slot 0, and leave the
            // tail at 0.
            int i4 = i - i3;
            System.arraycopy(eArray, 0, this.bytes, writeIndex, i3);
            System.arraycopy(eArray, i3, this.bytes, 0, i4);
            this.count = Math.min(this.count + i, this.capacity);
            this.tailIndex = i4 - 1;
        }
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        // Only the first count slots are zeroed, and clearing an empty buffer leaves modCount
        // unchanged.
        if (this.count > 0) {
            Arrays.fill(this.bytes, 0, this.count, (byte) 0);
            this.count = 0;
            this.tailIndex = -1;
            this.modCount++;
        }
    }

    @Override
    public boolean appendValue(byte value) {
        int writeIndex = nextWriteIndex();
        this.bytes[writeIndex] = value;
        this.count = Math.min(this.count + 1, this.capacity);
        this.modCount++;
        return true;
    }

    @Override
    public boolean insertValue(int i, byte e) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public byte getByte(int index) {
        // Example: count 4 and tail 1 map index 0 to slot 2, the oldest byte.
        int index2 = IndexUtil.wrapIndex(index, this.count, this.tailIndex);
        return this.bytes[index2];
    }

    // When requested, rotates the ring buffer in place so that the oldest item is at index 0.
    @Override
    public byte[] backingArray(boolean arrangeAsIs) {
        if (arrangeAsIs && this.tailIndex >= 0) {
            // Slots 0 to tail hold the newest items and the slots after the tail hold the oldest;
            // the shorter segment goes through scratch while the longer one slides over.
            int insertionPoint = 1 + this.tailIndex;
            int i = this.count - insertionPoint;
            if (insertionPoint < i) {
                // Example: count 4, tail 0 saves slot 0, moves slots 1 to 3 down to 0 to 2, and
                // puts the saved byte in slot 3.
                System.arraycopy(this.bytes, 0, this.scratch, 0, insertionPoint);
                System.arraycopy(this.bytes, insertionPoint, this.bytes, 0, i);
                System.arraycopy(this.scratch, 0, this.bytes, i, insertionPoint);
                Arrays.fill(this.scratch, 0, insertionPoint, (byte) 0);
            } else {
                System.arraycopy(this.bytes, insertionPoint, this.scratch, 0, i);
                System.arraycopy(this.bytes, 0, this.bytes, i, insertionPoint);
                System.arraycopy(this.scratch, 0, this.bytes, 0, i);
                Arrays.fill(this.scratch, 0, i, (byte) 0);
            }
            // Storage is now in order, so the tail goes back to the unwrapped marker.
            this.tailIndex = -1;
        }
        return this.bytes;
    }

    @Override
    public void deleteRange(int i, int count2) {
        // Both ends of the run are mapped to physical slots; a run that crosses the physical end
        // of the array gives an end at or before the start.
        int startIndex = IndexUtil.wrapIndex(i, this.count, this.tailIndex);
        int endIndex = IndexUtil.wrapIndex(i + count2, this.count, this.tailIndex);
        int newCount = this.count - count2;
        if (endIndex <= startIndex) {
            this.tailIndex -= endIndex;
            byte[] bArr = this.bytes;
            System.arraycopy(bArr, endIndex, bArr, 0, newCount);
        } else {
            byte[] bArr2 = this.bytes;
            // Example: count 4, tail 1, deleting logical index 0 (slot 2) copies slot 3 down to
            // slot 2, keeps the tail at 1 and zeroes the freed last slot.
            System.arraycopy(bArr2, endIndex, bArr2, startIndex, this.count - endIndex);
            if (startIndex <= this.tailIndex) {
                this.tailIndex -= count2;
            }
        }
        Arrays.fill(this.bytes, newCount, this.count, (byte) 0);
        this.count = newCount;
    }

    @Override
    public List subList(int i, int i2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public byte setByte(int index, byte value) {
        // Goes through the same logical-to-physical mapping as getByte and bumps modCount.
        int count2 = IndexUtil.wrapIndex(index, this.count, this.tailIndex);
        byte oldValue = this.bytes[count2];
        this.bytes[count2] = value;
        this.modCount++;
        return oldValue;
    }
}
