/*
 * Runs every visitor in the series' annotationListeners list whenever its visible flag changes,
 * then asks the series to refresh.
 */
package app.chart.series2;

import core.observable.BooleanListener;

public class AnnotationChangeListener implements BooleanListener {

    public final ChartSeriesBase series;

    public AnnotationChangeListener(ChartSeriesBase series) {
        this.series = series;
    }

    @Override
    public void onChanged(boolean oldVal, boolean newVal) {
        ChartSeriesBase.fireListeners(series, series.annotationListeners);
        this.series.refresh2();
    }
}
