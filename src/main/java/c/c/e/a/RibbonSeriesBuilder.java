/*
 * Owns one ribbon series, created with the builder. withDataSeries attaches the data and returns
 * the builder so that calls chain.
 */
package c.c.e.a;

import android.util.DisplayMetrics;

import app.chart.series2.RibbonSeries;
import app.series.DataSeries;

/**
 * Ribbon series builder.
 */
public class RibbonSeriesBuilder {
    public final RibbonSeries series = new RibbonSeries();
    public final DisplayMetrics metrics;

    public RibbonSeriesBuilder(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public RibbonSeriesBuilder withDataSeries(DataSeries dataSeries) {
        this.series.setDataSeries(dataSeries);
        return this;
    }
}
