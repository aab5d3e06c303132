/*
 * Single-method contract for objects that can be asked to refresh.
 */
package app.view.events;

public interface Refreshable {
    void refresh();
}
