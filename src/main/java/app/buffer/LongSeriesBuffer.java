package app.buffer;

import app.charting.modes.SearchMode;

import com.scichart.data.model.SciListUtil;

/**
 * Long list used as a series column: it answers whether its values are sorted and evenly spaced by
 * checking the stored values, and searches them with SciListUtil.
 */
public class LongSeriesBuffer extends LongArrayList implements OrderedDataList {

    public LongSeriesBuffer(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isSorted() {
        return SciListUtil.a.longIsSortedAscending(data, 0, size);
    }

    @Override
    public boolean isLinear() {
        return size < 2 || SciListUtil.a.longEvenlySpacing(data, 0, size, 0.0) > 0.0;
    }

    @Override
    public int search(Comparable value, SearchMode roundingMode) {
        return SciListUtil.a.longFindIndex(data, 0, size, isSorted(), ((Number) value).longValue(), roundingMode);
    }
}
