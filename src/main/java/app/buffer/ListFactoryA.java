/*
 * Factory that pairs PlainByteFifoBuffer for createBuffer with SortedByteFifoBuffer for
 * createSeries, both given the requested size.
 */
package app.buffer;

public final class ListFactoryA implements DataListFactory {

    @Override
    public DataList createBuffer(int i) {
        return new PlainByteFifoBuffer(i);
    }

    @Override
    public OrderedDataList createSeries(int i) {
        return new SortedByteFifoBuffer(i);
    }
}
