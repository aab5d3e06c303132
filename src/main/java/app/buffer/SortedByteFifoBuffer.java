/*
 * Byte FIFO buffer that reports itself as sorted and linear at all times and refuses insertion at
 * an index. Appends, deletes and sets pass straight to PlainByteFifoBuffer. search hands the live
 * range 0 to count of getData() to SciListUtil.a with the sorted flag fixed at true.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;
import com.scichart.data.model.SciListUtil;

public class SortedByteFifoBuffer extends PlainByteFifoBuffer implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new ByteFifoBufferCreator();

    @Override
    public boolean insertArray(int index, byte[] array, int count) {
        // Both insert forms throw, so content can only grow at the end.
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertValue(int index, byte value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public int search(Comparable value, SearchMode roundingMode) {
        Byte b = (Byte) value;
        return SciListUtil.a.byteFindIndex(getData(), 0, this.count, true, b, roundingMode);
    }

    public SortedByteFifoBuffer(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isLinear() {
        // Returns a constant; nothing here checks the stored bytes.
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public boolean appendArray(byte[] array, int count) {
        super.appendArray(array, count);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean appendValue(byte value) {
        super.appendValue(value);
        return true;
    }

    @Override
    public void deleteRange(int startIndex, int count) {
        super.deleteRange(startIndex, count);
    }

    @Override
    public byte setByte(int i, byte b) {
        return super.setByte(i, b);
    }
}
