/*
 * Ordered int series that reuses PlainIntFifoBuffer storage and forbids positional inserts. It
 * reports itself as linear and sorted, and search passes the data, size, key and rounding mode to
 * SciListUtil. Append, delete, replace and clear delegate to the parent, and the append overrides
 * always return true.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;

import com.scichart.data.model.SciListUtil;

public class IntFifoBuffer extends PlainIntFifoBuffer implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new IntFifoCreator();

    public IntFifoBuffer(int size) {
        super(size);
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
    public int search(Comparable key, SearchMode roundingMode) {
        // The key must be an Integer, or the cast throws ClassCastException. Only the first s
        // elements are searched.
        return SciListUtil.a.intFindIndex(this.getData(), 0, this.s, true, (Integer) key, roundingMode);
    }

    @Override
    public boolean appendArray(int[] source, int length) {
        // The parent's result is discarded, and true is returned regardless.
        super.appendArray(source, length);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        return;
    }

    @Override
    public boolean appendValue(int value) {
        super.appendValue(value);
        return true;
    }

    @Override
    public void deleteRange(int index, int length) {
        super.deleteRange(index, length);
        return;
    }

    @Override
    public int replaceAt(int index, int value) {
        return super.replaceAt(index, value);
    }

    @Override
    public boolean insertArray(int index, int[] values, int count) {
        // Both insert paths throw UnsupportedOperationException, so data can only be appended.
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertValue(int index, int value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }
}
