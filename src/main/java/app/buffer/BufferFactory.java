/*
 * Factory handing out buffers of the requested capacity: PlainDoubleFifoBuffer from createBuffer,
 * and its always-sorted subclass DoubleFifoBuffer from createSeries.
 */
package app.buffer;

public final class BufferFactory implements DataListFactory
{

    @Override
    public DataList createBuffer(int capacity)
    {
        return new PlainDoubleFifoBuffer(capacity);
    }

    @Override
    public OrderedDataList createSeries(int capacity)
    {
        return new DoubleFifoBuffer(capacity);
    }

    public BufferFactory()
    {
    }
}
