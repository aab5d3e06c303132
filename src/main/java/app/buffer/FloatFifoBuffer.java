/*
 * Ordered float series that builds on PlainFloatFifoBuffer storage and refuses positional inserts.
 * It reports itself as linear and sorted, and search hands the data, size, key and rounding mode
 * to SciListUtil. Appends, range removal, replacement and clear delegate to the parent. The append
 * overrides return true whatever the parent reported.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.charting.modes.SearchMode;

public class FloatFifoBuffer extends PlainFloatFifoBuffer implements OrderedDataList {
    public static final Parcelable.Creator CREATOR;

    @Override
    public boolean insertFloat(int index, float value) {
        // Both insert paths throw UnsupportedOperationException, so data can only be added at the
        // end.
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertRange(int index, float[] values, int count) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    public FloatFifoBuffer(int size) {
        super(size);
    }

    @Override
    public int search(Comparable key, SearchMode roundingMode) {
        // The key must be a Float, or the cast throws ClassCastException. Only the first size
        // elements are searched.
        return SciListUtil.a.floatFindIndex(this.getData(), 0, this.size, true, (Float) key, roundingMode);
    }

    @Override
    public boolean appendRange(float[] values, int count) {
        super.appendRange(values, count);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean addFloat(float value) {
        super.addFloat(value);
        return true;
    }

    @Override
    public void removeRange2(int index, int count) {
        super.removeRange2(index, count);
    }

    @Override
    public float setFloat(int index, float value) {
        return super.setFloat(index, value);
    }

    static {
        // Parcel support uses ArrayCreator.
        CREATOR = new ArrayCreator();
    }
}
