/*
 * Deferred rebind for a QuoteDetailFragment: when forceRefresh is set and the fragment is started,
 * run passes pendingQuote to bindQuote, skipping it when that same Quote object is already bound.
 */
package app.quote.detail;

public class ChartRefreshTask implements Runnable {
    // ===== Fields =====
    public final QuoteDetailFragment chartFragment;
    public final boolean forceRefresh;

    public ChartRefreshTask(QuoteDetailFragment fragment, boolean forceRefresh) {
        this.chartFragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        if (forceRefresh && chartFragment.isStarted) {
            if (chartFragment.pendingQuote != chartFragment.quote) {
                chartFragment.bindQuote(chartFragment.pendingQuote);
            }
        }

    }
}
