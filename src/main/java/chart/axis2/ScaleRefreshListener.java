/*
 * Reacts to any change of a chart's attached range by copying it into the chart's working range
 * again; the change arguments and flags are not used.
 */
package chart.axis2;

import app.buffer.RangeCallback;

public class ScaleRefreshListener implements RangeCallback {
    public final ChartBase chart;

    public ScaleRefreshListener(ChartBase chart) {
        this.chart = chart;
    }

    @Override
    public void onRangeChanged(final Comparable startValue, final Comparable range, final Comparable newStart, final Comparable oldRange, final int flags) {
        chart.syncRange(chart.getRange());
    }
}
