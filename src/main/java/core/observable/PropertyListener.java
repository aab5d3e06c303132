package core.observable;

/**
 * Receives the old and new value after a change.
 */
public interface PropertyListener {
    void onChanged(Object oldValue, Object newValue);
}
