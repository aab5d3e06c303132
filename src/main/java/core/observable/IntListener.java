/*
 * Callback receiving an old and a new int value of a change.
 */
package core.observable;

public interface IntListener {
    void onChanged(int oldValue, int newValue);
}
