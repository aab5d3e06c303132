/*
 * Rebuilds the observed axis's coordinate calculator and invalidates its layout on any boolean
 * change, whatever the old or new value.
 */
package chart.axis2;

import core.observable.BooleanListener;

public class AxisChangeListener implements BooleanListener {
    public final ChartBase axis;

    public AxisChangeListener(ChartBase newAxis) {
        this.axis = newAxis;
    }

    @Override
    public void onChanged(boolean oldValue, boolean newValue) {
        axis.onRangeReady();
        axis.invalidate(true);
    }
}
