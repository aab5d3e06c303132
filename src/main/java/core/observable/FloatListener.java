/*
 * Callback receiving an old and a new float value of a change.
 */
package core.observable;

public interface FloatListener {
    void onChanged(float oldValue, float newValue);
}
