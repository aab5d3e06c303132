package annotations;

import core.observable.BooleanListener;

/**
 * Reacts to a boolean flag by adding the view to, or removing it from, its adorner layer.
 */
public class AdornerLayerListener implements BooleanListener {
    public final AnnotationView chart;

    public AdornerLayerListener(AnnotationView chart) {

        this.chart = chart;
    }

    @Override
    public void onChanged(boolean oldValue, boolean newValue) {
        AdornerLayer adornerLayer;
        // On true the view is added to the layer and the selection listener gets onAttach; on
        // false it is removed and the listener gets onDetach.
        if (newValue) {
            int none = AnnotationView.NONE;
            adornerLayer = chart.getAdornerLayer();
            // The adorner layer may be absent, so each layer call is guarded.
            if (adornerLayer != null) {
                adornerLayer.addElement(chart);
            }

            if (chart.selectionListener != null) {
                chart.selectionListener.onAttach(chart);
            }
        } else {
            int none = AnnotationView.NONE;
            adornerLayer = chart.getAdornerLayer();
            if (adornerLayer != null) {
                adornerLayer.removeElement(chart);
            }
            if (chart.selectionListener != null) {
                chart.selectionListener.onDetach(chart);
            }
        }
    }
}
