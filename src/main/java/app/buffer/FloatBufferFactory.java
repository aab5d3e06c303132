/*
 * Factory for float buffers: createSeries returns an ordered FloatFifoBuffer and createBuffer a
 * PlainFloatFifoBuffer, each created with n.
 */
package app.buffer;

public final class FloatBufferFactory implements DataListFactory {
    @Override
    public OrderedDataList createSeries(int n) {
        return new FloatFifoBuffer(n);
    }

    @Override
    public DataList createBuffer(final int n) {
        return new PlainFloatFifoBuffer(n);
    }
}
