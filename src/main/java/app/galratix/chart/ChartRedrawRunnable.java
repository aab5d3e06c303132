/*
 * Packs a chart invalidate into a Runnable, so code holding only a Runnable can ask the chart to
 * redraw.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;

public class ChartRedrawRunnable implements Runnable {
    public final UCChartMthView chart;

    public ChartRedrawRunnable(UCChartMthView chart) {
        this.chart = chart;
    }

    public void run() {
        this.chart.invalidate();
    }
}
