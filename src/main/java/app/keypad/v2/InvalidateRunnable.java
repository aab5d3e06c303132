/*
 * Runnable that invalidates the chart held by the given FundFlowChartView, so a redraw can be
 * queued as a task.
 */
package app.keypad.v2;

import com.taltelin.mobilecore.uicomponent.FundFlowChartView;

public class InvalidateRunnable implements Runnable {
    public final FundFlowChartView chartView;

    public InvalidateRunnable(FundFlowChartView view) {
        this.chartView = view;
    }

    @Override
    public void run() {
        this.chartView.chart.invalidate();
    }
}
