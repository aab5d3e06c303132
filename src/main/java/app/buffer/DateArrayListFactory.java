package app.buffer;

/**
 * Creates a DateList for values and a TrendDateList for series.
 */
public final class DateArrayListFactory implements DataListFactory {
    @Override
    public ValueBuffer createBuffer(int bufferSize) {
        return new DateList(bufferSize);
    }

    @Override
    public OrderedDataList createSeries(int seriesCapacity) {
        return new TrendDateList(seriesCapacity);
    }
}
