/*
 * Owns one line series, created with the builder from a SeriesDataBuffer given null, a
 * BandHitTester and a BandYHitTester. withDataSeries attaches the data and returns the builder so
 * that calls chain.
 */
package c.c.e.a;

import android.util.DisplayMetrics;

import app.chart.hittest.BandHitTester;
import app.chart.hittest.BandYHitTester;
import app.chart.series2.LineSeries;
import app.chart2.SeriesDataBuffer;
import app.series.DataSeries;

/**
 * Line series builder.
 */
public class LineSeriesBuilder {
    public final LineSeries series = new LineSeries(new SeriesDataBuffer(null), new BandHitTester(), new BandYHitTester());
    public final DisplayMetrics metrics;

    public LineSeriesBuilder(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public LineSeriesBuilder withDataSeries(DataSeries dataSeries) {
        this.series.setDataSeries(dataSeries);
        return this;
    }
}
