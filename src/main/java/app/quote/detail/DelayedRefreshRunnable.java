/*
 * Refreshes the owner's chart when run, but only if the flag given at construction is true;
 * otherwise running it does nothing.
 */
package app.quote.detail;

public class DelayedRefreshRunnable implements Runnable {
    public final QuoteChartFragment owner;
    public final boolean flag;


    @Override
    public void run() {
        if (this.flag) {
            this.owner.refreshChart();
        }
    }

    public DelayedRefreshRunnable(QuoteChartFragment quoteChartFragment, boolean modeInExtend) {
        this.owner = quoteChartFragment;
        this.flag = modeInExtend;
    }
}
