package c.a.b.u2.b.chart;

/**
 * Deferred chart reload, run later from a posted queue.
 */
public class ChartRefreshTask implements Runnable {
    public final ChartFragment fragment;
    public final boolean refreshNow;

    public ChartRefreshTask(ChartFragment chartFragment, boolean z) {
        this.fragment = chartFragment;
        this.refreshNow = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Reloads only when asked to and when the fragment is resumed.
        if (this.refreshNow && this.fragment.isResumed()) {
            this.fragment.refreshMiniChart();
        }
    }
}
