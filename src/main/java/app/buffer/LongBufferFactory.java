package app.buffer;

/**
 * Builds series backed by FifoBuffer; the plain list comes from PlainLongFifoBuffer.
 */
public final class LongBufferFactory implements DataListFactory {
    @Override
    public OrderedDataList createSeries(int n) {
        return new FifoBuffer(n);
    }

    @Override
    public DataList createBuffer(final int n) {
        return new PlainLongFifoBuffer(n);
    }
}
