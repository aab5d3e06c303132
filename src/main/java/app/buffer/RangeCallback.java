/*
 * Single-method listener receiving four Comparable values and an int flag.
 */
package app.buffer;

public interface RangeCallback {
    void onRangeChanged(Comparable value1, Comparable value2, Comparable value3, Comparable value4, int flag);
}
