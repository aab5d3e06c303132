/*
 * Declares a draggable target's name, enabled and dragging flags, and drag callbacks.
 */
package app.input.gesture;

public interface GestureTarget {
    String getName2();
    boolean isEnabled();
    boolean isDragging();
    void onDragBegin(GestureState state);
    void onDragEnd(GestureState state);
}
