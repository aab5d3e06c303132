/*
 * Stateless class with nothing beyond a no-argument constructor.
 */
package app.orders;

public class EmptyMarker {
    public EmptyMarker() {
    }
}
