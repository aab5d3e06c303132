package app.buffer;

/**
 * Value buffer exposing its values as an int array.
 */
public interface IntSeries extends ValueBuffer {
    int[] getData();
}
