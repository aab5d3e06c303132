/*
 * Wraps a chart's invalidate call in a Runnable so a redraw request can be queued and run later.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;

public class ChartInvalidateRunnable implements Runnable {
    public final UCChartMthView chart;

    public ChartInvalidateRunnable(UCChartMthView chart) {
        this.chart = chart;
    }

    public void run() {
        this.chart.invalidate();
    }
}
