/*
 * Listens to property changes of any type on a chart and reacts to each one the same way, by
 * calling invalidate(true) without comparing old and new values. ChartBase wires many of its
 * observable properties to one shared instance, and others to SilentChangeListener, which passes
 * false instead.
 */
package chart.axis2;

import core.observable.BooleanListener;
import core.observable.DoubleListener;
import core.observable.FloatListener;
import core.observable.IntListener;
import core.observable.PropertyListener;

public final class ChangeInvalidator implements PropertyListener,
        BooleanListener,
        FloatListener, DoubleListener, IntListener {
    public final ChartBase chart;

    public ChangeInvalidator(ChartBase chart) {
        this.chart = chart;
    }

    @Override
    public void onChanged(final float oldValue, final float newValue) {
        chart.invalidate(true);
    }

    @Override
    public void onChanged(final double oldValue, final double newValue) {
        chart.invalidate(true);
    }

    @Override
    public void onChanged(final int oldValue, final int newValue) {
        chart.invalidate(true);
    }

    @Override
    public void onChanged(boolean oldValue, boolean newValue) {
        chart.invalidate(true);
    }

    @Override
    public void onChanged(final Object oldValue, final Object newValue) {
        chart.invalidate(true);
    }
}
