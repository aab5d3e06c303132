/*
 * Factory for int buffers: createSeries returns an ordered IntFifoBuffer and createBuffer a
 * PlainIntFifoBuffer, each created with n.
 */
package app.buffer;

public final class IntBufferFactory implements DataListFactory {
    @Override
    public OrderedDataList createSeries(int n) {
        return new IntFifoBuffer(n);
    }

    @Override
    public DataList createBuffer(final int n) {
        return new PlainIntFifoBuffer(n);
    }
}
