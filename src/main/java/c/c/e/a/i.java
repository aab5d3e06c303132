package c.c.e.a;

import android.util.DisplayMetrics;

import app.chart.series2.RibbonSeries;
import app.series.DataSeries;

/**
 * Candlestick series builder.
 */
public class i {
    public final RibbonSeries a = new RibbonSeries();
    public final DisplayMetrics metrics;

    public i(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public i b(DataSeries dataSeries) {
        this.a.setDataSeries(dataSeries);
        return this;
    }
}
