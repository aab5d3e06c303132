/*
 * Drags one grip of an annotation by tracking the grip's surface position as an offset, which
 * begin seeds and move accumulates.
 */
package annotations;

import core.observable.SurfaceLease;

public class ResizeDragHandler implements AnnotationDragHandler {
    public final AnnotationView chart;
    public final int handleIndex;
    public float offsetX;
    public float offsetY;

    public ResizeDragHandler(AnnotationView chart, int handleIndex, float offsetX, float offsetY) {

        this.chart = chart;
        this.handleIndex = handleIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void begin(float x, float y) {
        // The constructor offset is minus the surface origin, so adding the touch point gives a
        // surface-local position; for example, left 20 and touch x 50 give 30.
        offsetX += x;
        offsetY += y;
    }

    @Override
    public void move(float dx, float dy) {
        // Deltas accumulate even while editing is off, so the tracked position keeps up with the
        // finger during the whole drag.
        float x = offsetX += dx;
        float y = offsetY += dy;
        AnnotationView chart = this.chart;
        int handleIndex = this.handleIndex;

        if (chart.getIsEditable()) {
            // The lease is disposed in finally, even if the point update throws.
            SurfaceLease lease = new SurfaceLease(chart);
            try {
                BaseGripRenderer value2 = (BaseGripRenderer) chart.controller;
                AnnotationView view = value2.view;
                view.setPointFromPixels(x, y, handleIndex, view.getXAxis(), value2.view.getYAxis());
            } finally {
                lease.dispose();
            }
        }
    }

    @Override
    public void end() {

    }
}
