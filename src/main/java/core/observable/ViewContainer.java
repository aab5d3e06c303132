package core.observable;

/**
 * A view that tells whether a point in its coordinates falls inside it.
 */
public interface ViewContainer extends Viewable {
    boolean hitTestXY(float x, float y);
}
