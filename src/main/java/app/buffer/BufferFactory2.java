package app.buffer;

public final class BufferFactory2 implements BufferFactory3
{
    /**
     * Plain buffers are DoubleSciList, and series buffers are TrendDoubleList.
     */
    public DataList createBuffer(int capacity)
    {
        return new DoubleSciList(capacity);
    }

    public Buffer2 createSeries(int capacity)
    {
        return new TrendDoubleList(capacity);
    }
}
