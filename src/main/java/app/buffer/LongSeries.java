/*
 * A chart value list whose values are read as a long array through values().
 */
package app.buffer;

public interface LongSeries extends ValueBuffer {
    long[] values();
}
