/*
 * Gesture target that always reports itself as enabled and dragging. When a drag begins it
 * deselects everything in the surface's annotation list, and the end of a drag does nothing.
 */
package app.chart2;

import app.axes.AxisSelectionList;
import app.input.gesture.GestureState;
import app.input.gesture.NamedTarget;

public final class AnnotationsRefresher extends NamedTarget {

    public final ChartSurface surface;

    public AnnotationsRefresher(ChartSurface surface, SurfaceRefresher refresher) {
        this.surface = surface;
    }

    @Override
    public boolean isDragging() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public void onDragBegin(GestureState state) {
        // getAnnotations may return null, in which case the drag start has no effect.
        AxisSelectionList list = surface.getAnnotations();
        if (list != null) list.deselectAll();
    }


    @Override
    public void onDragEnd(GestureState state) {

    }
}
