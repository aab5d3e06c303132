/*
 * Empty class with no members. LongListIterator takes one as a constructor argument that it does
 * not use.
 */
package app.buffer;

public class EmptyMarker {
}
