/*
 * Declares an empty class with no fields or methods.
 */
package app.buffer;

public class BufferMarker {
}
