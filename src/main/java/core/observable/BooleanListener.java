/*
 * Callback receiving the previous and the new boolean value of a change.
 */
package core.observable;

public interface BooleanListener {
    void onChanged(boolean oldValue, boolean newValue);
}
