package annotations;

import core.services.ServiceProvider;
import lib.charts.core.functions.StyleAction;

/**
 * Defines an Annotation which shows a label on an axis
 */
public class AxisLabel extends AxisLabelBase {

    /**
     * Every member here throws, so none of them may be called.
     */
    public final LabelPlacement getLabelPlacement() {
        throw null;
    }

    public final void setLabelPlacement(LabelPlacement placement) {
        throw null;
    }

    public final StyleAction getAxisLabelStyle() {
        throw null;
    }

    public final void setAxisLabelStyle(StyleAction style) {
        throw null;
    }

    public final StyleAction getLabelStyle() {
        throw null;
    }

    public final void setLabelStyle(StyleAction style) {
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

    /**
     * getSurface throws before detachView runs.
     */
    @Override
    public void clearParentServices() {
        getSurface().detachView(this);
        throw null;
    }

    public final void reset() {
    }
}
