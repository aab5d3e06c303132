package app.quote.list;

/**
 * Marker type; callers cast it to IndexConstituentFragment.
 */
public interface PickerListener {
}
