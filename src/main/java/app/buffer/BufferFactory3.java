package app.buffer;

/**
 * Creates matching value and series buffers for one data type.
 */
public interface BufferFactory3 {
    ValueBuffer createBuffer(int bufferSize);
    Buffer2 createSeries(int bufferSize);
}
