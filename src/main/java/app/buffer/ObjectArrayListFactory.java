/*
 * Supplies ObjectArrayList buffers; createSeries returns null, so object values get no ordered
 * series.
 */
package app.buffer;

public final class ObjectArrayListFactory implements DataListFactory {
    @Override
    public DataList createBuffer(int bufferSize) {
        return new ObjectArrayList(bufferSize);
    }

    @Override
    public OrderedDataList createSeries(int seriesCapacity) {
        return null;
    }
}
