/*
 * Adapts a date FIFO buffer to the ordered-list contract by declaring its values linear and sorted
 * and adding a time search. Appends, sets, removals and clear go to the parent, with both append
 * forms always reporting success, while both positional insert forms throw
 * UnsupportedOperationException. search turns the Date into epoch milliseconds and searches
 * values() from 0 to count.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;

import com.scichart.data.model.SciListUtil;

import java.util.Date;

public class DateFifoBuffer extends PlainDateFifoBuffer implements OrderedDataList {
    public DateFifoBuffer(int capacity) {

        super(capacity);
    }

    @Override
    public boolean isLinear() {
        // Returned unconditionally, whatever values are stored.
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public boolean insertLong(int i, long value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    public static final Parcelable.Creator CREATOR = new ByteArrayListCreator();

    @Override
    public boolean insertAll(int i, long[] data, int count) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean addAllLongs(long[] data, int count) {
        super.addAllLongs(data, count);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean addLong(long value) {
        super.addLong(value);
        return true;
    }

    @Override
    public void removeLongs(int i, int count) {
        super.removeLongs(i, count);
    }

    @Override
    public long setLong(int i, long value) {
        return super.setLong(i, value);
    }

    @Override
    public int search(Comparable v, SearchMode roundingMode) {
        // A non-Date argument throws ClassCastException here.
        final Date date = (Date) v;
        // The key is the Date's epoch milliseconds; the rounding mode is passed through unchanged.
        return SciListUtil.a.longFindIndex(values(), 0, count, true, date.getTime(), roundingMode);
    }
}
