package app.quote.list;

/**
 * Marker type; callers cast it to TabMode.
 */
public interface PickerListener {
}
