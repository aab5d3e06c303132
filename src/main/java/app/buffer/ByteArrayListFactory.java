package app.buffer;

/**
 * Creates an ByteArrayList for values and a ByteSciList for series.
 */
public final class ByteArrayListFactory implements DataListFactory {
    @Override
    public DataList createBuffer(int bufferSize) {
        return new ByteArrayList(bufferSize);
    }

    @Override
    public OrderedDataList createSeries(int seriesCapacity) {
        return new ByteSciList(seriesCapacity);
    }
}
