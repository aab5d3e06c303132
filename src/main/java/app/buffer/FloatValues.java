package app.buffer;

/**
 * Value buffer exposing its values as a float array.
 */
public interface FloatValues extends ValueBuffer {
    float[] getData();
}
