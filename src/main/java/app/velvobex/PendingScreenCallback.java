package app.velvobex;

/**
 * Marker type for the selection listener; SingleChoiceView casts it to VelvoBexFragment.
 */
public interface PendingScreenCallback {
}
