package app.buffer;

// Marker type passed as an extra constructor argument to SciListIterator.
public class EmptyHolder {
}
