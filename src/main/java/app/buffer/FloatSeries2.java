package app.buffer;

/**
 * Value buffer exposing its values as a float array.
 */
public interface FloatSeries2 extends ValueBuffer {
    float[] getData();
}
