/*
 * Registers gesture targets against a modifier host and removes them.
 */
package app.input.gesture;

import app.chart2.ModifierHost;

public interface GestureRegistry {
    void register(ModifierHost source, GestureTarget target);
    void unregister(GestureTarget target);
}
