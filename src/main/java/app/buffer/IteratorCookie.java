package app.buffer;

/**
 * Marker type passed to the {@link DateListIterator} constructor.
 */
public class IteratorCookie {
}
