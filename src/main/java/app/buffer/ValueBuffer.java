package app.buffer;

/**
 * A chart value list backed by one primitive array; the typed sub-interfaces expose that array.
 */
public interface ValueBuffer extends DataList {
}
