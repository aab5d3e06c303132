package app.buffer;

/**
 * Pairs an IntArrayList buffer with an IntSeriesBuffer series.
 */
public final class IntArrayListFactory
implements DataListFactory {
    @Override
    public DataList createBuffer(int capacity) {
        return new IntArrayList(capacity);
    }

    @Override
    public OrderedDataList createSeries(int capacity) {
        return new IntSeriesBuffer(capacity);
    }
}
