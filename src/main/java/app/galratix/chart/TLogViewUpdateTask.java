/*
 * Re-applies the TLog view's own tlogRows through setTLogRows and then calls refreshTLog, in that
 * order, when run.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

public class TLogViewUpdateTask implements Runnable {

    public final UCChartTLogView view;

    public TLogViewUpdateTask(UCChartTLogView view) {
        this.view = view;
    }

    public void run() {
        this.view.setTLogRows(this.view.tlogRows);
        this.view.refreshTLog();
    }
}
