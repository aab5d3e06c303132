/*
 * Abstract strategy tied to one AnnotationView: it decides whether computed coordinates fit a
 * surface, lays the view out into gravity params, and creates drag handlers.
 */
package annotations;

import chart.view.layout.GravityLayoutParams;

public abstract class AnnotationController {
    public final AnnotationView view;

    public AnnotationController(AnnotationView view) {
        this.view = view;
    }

    public abstract boolean fitsIn(AnnotationCoordinates coords, AnnotationSurface surface);
    public abstract void layout(AnnotationCoordinates coords, GravityLayoutParams params);
    public abstract AnnotationDragHandler createDragHandler(float x, float y, AdornerLayer layer);
}
