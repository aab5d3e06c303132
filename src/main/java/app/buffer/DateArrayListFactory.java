package app.buffer;

/**
 * Creates a LongList for values and a TrendLongList for series.
 */
public final class DateArrayListFactory implements DataListFactory {
    @Override
    public ValueBuffer createBuffer(int bufferSize) {
        return new LongList(bufferSize);
    }

    @Override
    public OrderedDataList createSeries(int seriesCapacity) {
        return new TrendLongList(seriesCapacity);
    }
}
