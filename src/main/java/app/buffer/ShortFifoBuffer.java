/*
 * FIFO buffer of shorts that declares itself linear and sorted, so callers may treat it as ordered
 * data. Push, delete, set and clear pass straight to PlainShortFifoBuffer, and both insert forms
 * throw. search hands the values array to the shared shortFindIndex helper.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;

import com.scichart.data.model.SciListUtil;

public class ShortFifoBuffer extends PlainShortFifoBuffer implements OrderedDataList
{

    public static final Parcelable.Creator CREATOR = new ShortFifoBufferCreator();

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public boolean insertArray(int i, short[] sArray, int i2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean pushArray(short[] sArray, int i) {
        super.pushArray(sArray, i);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean insertShort(int i, short value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean pushShort(short value) {
        super.pushShort(value);
        return true;
    }

    @Override
    public void deleteRange(int i, int count) {
        super.deleteRange(i, count);
    }

    @Override
    public short setShort(int i, short value) {
        return super.setShort(i, value);
    }

    @Override
    public int search(Comparable comparable, SearchMode roundingMode2)
    {
        Short value = (Short) comparable;
        // Searches values() from slot 0 to size with the flag fixed to true and the caller's
        // rounding mode; the Comparable must be a Short, or the cast throws.
        return SciListUtil.a.shortFindIndex(values(), 0, this.size, true, value, roundingMode2);
    }

    public ShortFifoBuffer(int i) {
        super(i);
    }
}
