/*
 * Invalidates its chart with false on every boolean or object property change; ChartBase attaches
 * it to properties such as focused and renderer in place of ChangeInvalidator.
 */
package chart.axis2;

import core.observable.BooleanListener;
import core.observable.PropertyListener;

public final class SilentChangeListener implements PropertyListener, BooleanListener {
    public final ChartBase chart;

    public SilentChangeListener(ChartBase chart) {
        this.chart = chart;
    }

    @Override
    public void onChanged(boolean oldValue, boolean newValue) {
        chart.invalidate(false);
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        chart.invalidate(false);
    }
}
