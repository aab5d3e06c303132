/*
 * A long FIFO buffer built on PlainLongFifoBuffer that adds the OrderedDataList contract.
 * Insertion at a position is refused. Appends, deletes, clears and sets are delegated to the
 * parent, while appends always report true. search forwards the values array, the range 0..size,
 * the flag true and the value cast to Long to SciListUtil.a.longFindIndex. isLinear and isSorted
 * return true unconditionally.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;
import com.scichart.data.model.SciListUtil;

public class FifoBuffer extends PlainLongFifoBuffer implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new FifoBufferCreator();

    @Override
    public boolean insertAll(int pos, long[] array, int count) {
        // Throws, so AbstractLongList.add(pos, x) and addAll(pos, c) fail once their index checks
        // pass.
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertLong(int pos, long value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public int search(Comparable value, SearchMode mode) {
        // A value that is not a Long throws ClassCastException at the cast.
        return SciListUtil.a.longFindIndex(values(), 0, size, true, (Long)value, mode);
    }

    public FifoBuffer(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public boolean appendAll(long[] array, int count) {
        // The parent's result is discarded and true is reported instead.
        super.appendAll(array, count);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean appendLong(long value) {
        super.appendLong(value);
        return true;
    }

    @Override
    public void deleteRange(int pos, int count) {
        super.deleteRange(pos, count);
    }

    @Override
    public long setLong(int pos, long value) {
        return super.setLong(pos, value);
    }
}
