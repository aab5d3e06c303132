package app.quote.detail;

/**
 * 內部 Runnable：重新整理 T-Log 表與 T-Log 圖。
 */
public class TLogViewRefreshTask implements Runnable {
    public final TLogFragment fragment;

    public TLogViewRefreshTask(TLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // No null checks, so the views must already be created when this runs.
        fragment.views.tLogTable.resetAdapter();
        fragment.views.chartView.refresh();
    }
}
