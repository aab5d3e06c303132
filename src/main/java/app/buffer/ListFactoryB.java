/*
 * Factory that pairs PlainDateFifoBuffer for buffers with DateFifoBuffer for ordered series, both
 * given the requested size.
 */
package app.buffer;

public final class ListFactoryB implements DataListFactory {

    @Override
    public DataList createBuffer(int i) {
        return new PlainDateFifoBuffer(i);
    }

    @Override
    public OrderedDataList createSeries(int i) {
        return new DateFifoBuffer(i);
    }
}
