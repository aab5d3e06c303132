/*
 * Sets a bid row holder's enabled flag back to true when run.
 */
package app.derivatives.options.ui;

public class BidRowStaleTask implements Runnable {
    public final UnderlyingPanel row;

    @Override
    public void run() {
        this.row.enabled = true;
    }

    public BidRowStaleTask(UnderlyingPanel row) {
        this.row = row;
    }
}
