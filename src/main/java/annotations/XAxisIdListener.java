/*
 * When the X axis id changes, resolves the axis with the new id and stores it on the view, then
 * runs onInit and refreshes.
 */
package annotations;

import core.observable.PropertyListener;

public class XAxisIdListener implements PropertyListener {
    public final AnnotationView chart;

    public XAxisIdListener(AnnotationView chart) {

        this.chart = chart;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        chart.xAxis = chart.findXAxis((String) newValue);
        chart.onInit();
        chart.refresh();
    }
}
