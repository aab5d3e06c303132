/*
 * Sorted, append-only variant of PlainDoubleFifoBuffer that reports itself as ordered and linear
 * so callers can search it by value. Searches treat the first count values as ascending; inserts
 * at an index are refused, while appends, deletes, clears and raw writes go to the parent.
 */
package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;
import com.scichart.data.model.SciListUtil;

public class DoubleFifoBuffer extends PlainDoubleFifoBuffer implements OrderedDataList {

    public static final Parcelable.Creator CREATOR = new ZeroParcelCreator();


    public DoubleFifoBuffer(int capacity) {
        super(capacity);
    }


    @Override
    public boolean isSorted() {
        return true;
    }

    /**
     * Casts key to Double, so any other Comparable fails with ClassCastException; the search spans
     * values() from 0 for count elements with isSorted forced to true.
     */
    @Override
    public int search(Comparable key, SearchMode mode) {
        return SciListUtil.a.doubleFindIndex(values(), 0, count, true, (Double) key, mode);
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public boolean insertRange(int index, double[] values, int count) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    /**
     * Returns true whatever the parent's appendRange reports.
     */
    @Override
    public boolean appendRange(double[] values, int count) {
        super.appendRange(values, count);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean appendValue(double value) {
        super.appendValue(value);
        return true;
    }

    @Override
    public boolean insertValue(int index, double value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void deleteRange(int start, int length) {
        super.deleteRange(start, length);
    }

    @Override
    public double setRaw(int index, double value) {
        return super.setRaw(index, value);
    }

}
