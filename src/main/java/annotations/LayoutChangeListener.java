/*
 * Reacts to a boolean flag flip, but only while the view's services have a parent. A true value
 * just posts a redraw. A false value recomputes pixel coordinates, posts a layout, lays out the
 * controller, invalidates the adorner layer and refreshes. In either case the hidden listener, if
 * set, is notified afterwards.
 */
package annotations;

import chart.axis.calc.CoordinateCalculator;
import chart.axis2.PlotElement;
import core.observable.BooleanListener;
import core.observable.Invalidatable;

public class LayoutChangeListener implements BooleanListener {
    public final AnnotationView chart;

    @Override
    public void onChanged(boolean oldValue, boolean newValue) {
        // An unparented view skips everything, including the hidden listener.
        if (chart.services.hasParent) {
            if (newValue) {
                chart.postRedraw();
            } else {
                AnnotationSurface surface;
                PlotElement element = chart.getXAxis();

                CoordinateCalculator calculator1;
                CoordinateCalculator calculator2;
                if (element != null) {
                    calculator1 = element.getTransform();
                } else {
                    calculator1 = null;
                }

                element = chart.getYAxis();
                if (element != null) {
                    calculator2 = element.getTransform();
                } else {
                    calculator2 = null;
                }

                surface = chart.getSurface();
                // Coordinates are recomputed only when both axes give transforms and a surface
                // exists; otherwise the previous coordinates stay and layout still runs on them.
                if (calculator1 != null && calculator2 != null && surface != null) {
                    chart.computeCoordinates(chart.coordinates, surface, calculator1, calculator2);
                }

                chart.postLayout();
                chart.controller.layout(chart.coordinates, chart.layoutParams);
                Invalidatable layer = chart.getAdornerLayer();
                if (layer != null) {
                    layer.postInvalidate();
                }
                chart.refresh();
            }

            if (chart.hiddenListener != null) {
                chart.hiddenListener.onUpdate(chart);
            }
        }
    }

    public LayoutChangeListener(AnnotationView chart) {
        this.chart = chart;
    }
}
