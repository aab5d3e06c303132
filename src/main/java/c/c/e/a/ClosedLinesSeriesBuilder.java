/*
 * Owns one closed lines series, created together with the builder. withDataSeries attaches the
 * data and returns the builder so that calls chain, and the series is then read from the field.
 */
package c.c.e.a;

import android.util.DisplayMetrics;

import app.chart.series2.ClosedLinesSeries;
import app.series.DataSeries;

/**
 * Closed lines series builder.
 */
public class ClosedLinesSeriesBuilder {
    public final ClosedLinesSeries series = new ClosedLinesSeries();
    public final DisplayMetrics metrics;

    public ClosedLinesSeriesBuilder(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public ClosedLinesSeriesBuilder withDataSeries(DataSeries dataSeries) {
        this.series.setDataSeries(dataSeries);
        return this;
    }
}
