/*
 * Redraws a series whenever any watched observable changes, whatever its value type. Each of the
 * four onChanged overloads ignores both values and calls refresh2 on the series it holds.
 */
package app.chart.series2;

import core.observable.BooleanListener;
import core.observable.DoubleListener;
import core.observable.FloatListener;
import core.observable.PropertyListener;

public final class InvalidatingListener implements PropertyListener, BooleanListener, DoubleListener, FloatListener {

    /**
     * The series to refresh; it can be reassigned after construction.
     */
    public RenderableSeries series;

    public InvalidatingListener(RenderableSeries series) {
        this.series = series;
    }

    @Override
    public void onChanged(float count, float newValue) {
        series.refresh2();
    }

    @Override
    public void onChanged(double oldValue, double newValue) {
        series.refresh2();
    }

    @Override
    public void onChanged(boolean x, boolean current) {
        series.refresh2();
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        series.refresh2();
    }
}
