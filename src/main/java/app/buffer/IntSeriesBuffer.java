package app.buffer;

import android.os.Parcelable;

import app.charting.modes.SearchMode;

import com.scichart.data.model.SciListUtil;

/**
 * Int list used as a series column: it answers whether its values are sorted and evenly spaced by
 * checking the stored values, and searches them with SciListUtil.
 */
public class IntSeriesBuffer extends IntArrayList implements OrderedDataList {
    public static final Parcelable.Creator CREATOR = new DataSeriesCreator();

    public IntSeriesBuffer(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isSorted() {
        return SciListUtil.a.intIsSortedAscending(d, 0, s);
    }

    @Override
    public boolean isLinear() {
        return s < 2 || SciListUtil.a.intEvenlySpacing(d, 0, s, 0.0) > 0.0;
    }

    @Override
    public int search(Comparable value, SearchMode roundingMode) {
        return SciListUtil.a.intFindIndex(d, 0, s, isSorted(), ((Number) value).intValue(), roundingMode);
    }
}
