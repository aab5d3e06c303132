/*
 * Callback receiving an old and a new double value of a change.
 */
package core.observable;

public interface DoubleListener {
    void onChanged(double oldValue, double newValue);
}
