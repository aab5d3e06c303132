package app.buffer;

/**
 * Creates matching value and series buffers for one data type.
 */
public interface DataListFactory {
    DataList createBuffer(int bufferSize);
    Buffer2 createSeries(int bufferSize);
}
