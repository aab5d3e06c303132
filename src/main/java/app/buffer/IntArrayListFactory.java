package app.buffer;

/**
 * Pairs an IntArrayList buffer with a LongSeriesBuffer series.
 */
public final class IntArrayListFactory
implements DataListFactory {
    @Override
    public DataList createBuffer(int capacity) {
        return new IntArrayList(capacity);
    }

    @Override
    public OrderedDataList createSeries(int capacity) {
        return new LongSeriesBuffer(capacity);
    }
}
