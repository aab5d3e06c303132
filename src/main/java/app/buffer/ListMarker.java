package app.buffer;

// Marker type that only selects the iterator constructor used by ByteList.
public class ListMarker {
}
