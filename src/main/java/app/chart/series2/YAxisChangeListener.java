/*
 * Wired to a series' enabled flag: on any change it runs every visitor in yListeners, without
 * requesting a refresh.
 */
package app.chart.series2;

import core.observable.BooleanListener;

public class YAxisChangeListener implements BooleanListener {
    public final ChartSeriesBase series;

    public YAxisChangeListener(ChartSeriesBase series) {
        this.series = series;
    }

    @Override
    public void onChanged(boolean oldVal, boolean newVal) {
        ChartSeriesBase.fireListeners(series, series.yListeners);
    }
}
