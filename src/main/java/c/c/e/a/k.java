package c.c.e.a;

import android.util.DisplayMetrics;

import app.chart.series2.ClosedLinesSeries;
import app.series.DataSeries;

/**
 * Line series builder.
 */
public class k {
    public final ClosedLinesSeries a = new ClosedLinesSeries();
    public final DisplayMetrics metrics;

    public k(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public k b(DataSeries dataSeries) {
        this.a.setDataSeries(dataSeries);
        return this;
    }
}
