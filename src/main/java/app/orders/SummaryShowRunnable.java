/*
 * Sets the summary's enabled flag to true when run, the same effect as SummaryEnableRunnable.
 */
package app.orders;

public class SummaryShowRunnable implements Runnable {
    public final PositionSummary summary;

    public SummaryShowRunnable(PositionSummary summary) {
        this.summary = summary;
    }

    @Override
    public void run() {
        this.summary.enabled = true;
    }
}
