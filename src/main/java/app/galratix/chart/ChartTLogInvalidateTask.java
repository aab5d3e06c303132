/*
 * Marks the TLog chart view for redraw when run, so the invalidation can be posted as a Runnable.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

public class ChartTLogInvalidateTask implements Runnable {
    public final UCChartTLogView view;

    public ChartTLogInvalidateTask(UCChartTLogView view) {
        this.view = view;
    }

    public void run() {
        this.view.invalidate();
    }
}
