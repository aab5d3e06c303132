/*
 * Marks the owning series dirty on any data change, whatever the hint, so the next updateAxes
 * rebuilds, then requests a refresh.
 */
package app.chart.series2;

import app.series.DataSeries;
import app.series.SeriesObserver;

public class DataSeriesChangeListener implements SeriesObserver {

    public final ChartSeriesBase series;

    public DataSeriesChangeListener(ChartSeriesBase series) {
        this.series = series;
    }

    @Override
    public void onSeriesChanged(DataSeries sender, int hint) {
        this.series.dirty = true;
        this.series.refresh2();
    }
}
