/*
 * Gives a FloatList for plain buffers and a FloatSeries for ordered series, both at the requested
 * capacity.
 */
package app.buffer;

public final class FloatArrayListFactory
implements DataListFactory {
    @Override
    public DataList createBuffer(int capacity) {
        return new FloatList(capacity);
    }

    @Override
    public OrderedDataList createSeries(int capacity) {
        return new FloatSeries(capacity);
    }
}
