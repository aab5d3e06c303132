package app.buffer;

/**
 * Series come from ShortFifoBuffer and plain lists from PlainShortFifoBuffer.
 */
public final class ShortBufferFactory implements DataListFactory {
    @Override
    public OrderedDataList createSeries(int n) {
        return new ShortFifoBuffer(n);
    }

    @Override
    public DataList createBuffer(final int n) {
        return new PlainShortFifoBuffer(n);
    }
}
