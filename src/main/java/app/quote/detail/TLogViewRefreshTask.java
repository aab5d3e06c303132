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
        // The rows take the table's laid-out size, not the 1280 x 50 fallback that bindQuote's adapter held.
        fragment.views.tLogTable.updateTileSize();
        fragment.views.tLogTable.resetAdapter();
        fragment.views.chartView.refresh();
    }
}
