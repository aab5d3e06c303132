package core.observable;

/**
 * Something that can be asked to redraw from any thread.
 */
public interface Invalidatable {
    void postInvalidate();
}
