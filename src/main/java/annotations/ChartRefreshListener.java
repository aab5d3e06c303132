/*
 * Refreshes the annotation view on any property change, ignoring both the old and the new value.
 */
package annotations;

import core.observable.PropertyListener;

public class ChartRefreshListener implements PropertyListener {
    public final AnnotationView chart;

    public ChartRefreshListener(AnnotationView chart) {

        this.chart = chart;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        chart.refresh();
    }
}
