package app.buffer;

public final class DoubleArrayListFactory implements DataListFactory
{
    /**
     * Plain buffers are DoubleList, and series buffers are TrendDoubleList.
     */
    public DataList createBuffer(int capacity)
    {
        return new DoubleList(capacity);
    }

    public OrderedDataList createSeries(int capacity)
    {
        return new TrendDoubleList(capacity);
    }
}
