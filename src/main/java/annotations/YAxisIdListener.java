/*
 * When the Y axis id changes, resolves the axis with the new id and stores it on the view, then
 * runs onSetup and refreshes.
 */
package annotations;

import core.observable.PropertyListener;

public class YAxisIdListener implements PropertyListener {
    public final AnnotationView chart;

    public YAxisIdListener(AnnotationView chart) {

        this.chart = chart;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        chart.yAxis = chart.findYAxis((String) newValue);
        chart.onSetup();
        chart.refresh();
    }
}
