/*
 * Sets the given summary's enabled flag to true when run and changes nothing else.
 */
package app.orders;

public class SummaryEnableRunnable implements Runnable {
    public final PositionSummary summary;

    public SummaryEnableRunnable(PositionSummary summary) {
        this.summary = summary;
    }

    @Override
    public void run() {
        this.summary.enabled = true;
    }
}
