package app.buffer;

/**
 * Pairs a ShortList buffer with a TrendShortList series.
 */
public final class ShortArrayListFactory
implements DataListFactory {
    @Override
    public DataList createBuffer(int capacity) {
        return new ShortList(capacity);
    }

    @Override
    public OrderedDataList createSeries(int capacity) {
        return new TrendShortList(capacity);
    }
}
