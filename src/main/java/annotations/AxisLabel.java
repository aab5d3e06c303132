/*
 * Axis label annotation built on AxisLabelBase. It exposes a label placement and two style
 * consumers and overrides the parent-service hooks; its private getSurface reads the placement
 * first, and clearParentServices goes through getSurface to detach this view.
 */
package annotations;

import core.services.ServiceProvider;
import core.functional.Consumer;

/**
 * Defines an Annotation which shows a label on an axis
 */
public class AxisLabel extends AxisLabelBase {

    public final LabelPlacement getLabelPlacement() {
        throw null;
    }

    public final void setLabelPlacement(LabelPlacement placement) {
        throw null;
    }

    public final Consumer getAxisLabelStyle() {
        throw null;
    }

    public final void setAxisLabelStyle(Consumer style) {
        throw null;
    }

    public final Consumer getLabelStyle() {
        throw null;
    }

    public final void setLabelStyle(Consumer style) {
        throw null;
    }

    @Override
    public void setParentServices(ServiceProvider parent) {
        throw null;
    }

    private AnnotationSurface getSurface() {
        getLabelPlacement();
        throw null;
    }

    @Override
    public void clearParentServices() {
        getSurface().detachView(this);
        throw null;
    }

    /**
     * Overrides AnnotationView's reset with a final method that does nothing.
     */
    public final void reset() {
    }
}
