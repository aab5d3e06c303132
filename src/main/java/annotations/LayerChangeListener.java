/*
 * Reacts to an annotation's layer change only while its services have a parent. It resolves a
 * surface for each layer value, calls attachView on the old value's surface and detachView on the
 * new value's surface where these exist, then refreshes. Both values must be AnnotationLayer or
 * null, or the casts throw.
 */
package annotations;

import core.observable.PropertyListener;
import core.observable.ViewAttacher;

public class LayerChangeListener implements PropertyListener {
    public final AnnotationView chart;

    public LayerChangeListener(AnnotationView accesor) {

        chart = accesor;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        ViewAttacher oldSurface;
        if (chart.services.hasParent) {
            oldSurface = chart.surfaceFor((AnnotationLayer) oldValue);
            if (oldSurface != null) {
                oldSurface.attachView(chart);
            }
            oldSurface = chart.surfaceFor((AnnotationLayer) newValue);
            if (oldSurface != null) {
                oldSurface.detachView(chart);
            }

            chart.refresh();
        }

    }
}
