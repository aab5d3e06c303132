package app.buffer;

/**
 * Creates matching value and series buffers for one data type.
 */
public interface BufferFactory3 {
    DataList createBuffer(int bufferSize);
    Buffer2 createSeries(int bufferSize);
}
