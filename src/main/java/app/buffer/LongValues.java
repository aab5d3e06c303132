/*
 * Value buffer whose values method exposes its contents as a raw long array.
 */
package app.buffer;

public interface LongValues  extends ValueBuffer {
    long[] values();
}
