package app.buffer;

/**
 * Pairs a LongArrayList buffer with a LongSeriesBuffer series.
 */
public final class LongArrayListFactory
implements DataListFactory {
    @Override
    public DataList createBuffer(int capacity) {
        return new LongArrayList(capacity);
    }

    @Override
    public OrderedDataList createSeries(int capacity) {
        return new LongSeriesBuffer(capacity);
    }
}
