/*
 * Data list whose values() returns a short array.
 */
package app.buffer;

public interface ShortArrayHolder extends DataList {
    short[] values();
}
