/*
 * Picks the list types a chart data structure uses: a plain buffer for values and an ordered list
 * for a series, each sized by the caller.
 */
package app.buffer;

public interface DataListFactory {
    DataList createBuffer(int bufferSize);
    OrderedDataList createSeries(int bufferSize);
}
