/*
 * Value buffer whose values method exposes its contents as a raw double array.
 */
package app.buffer;

public interface DoubleValues  extends ValueBuffer  {
    double[] values();
}
