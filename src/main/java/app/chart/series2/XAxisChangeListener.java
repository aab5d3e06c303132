/*
 * Wired to a series' selected flag: on any change it runs every visitor in xListeners, then
 * requests a refresh.
 */
package app.chart.series2;

import core.observable.BooleanListener;

public class XAxisChangeListener implements BooleanListener {

    public final ChartSeriesBase series;

    public XAxisChangeListener(ChartSeriesBase series) {
        this.series = series;
    }

    @Override
    public void onChanged(boolean oldVal, boolean newVal) {
        ChartSeriesBase.fireListeners(series, series.xListeners);
        series.refresh2();
    }
}
