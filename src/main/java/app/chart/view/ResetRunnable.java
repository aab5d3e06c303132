/*
 * Calls the owner's setPendingClose when run, so that call can be scheduled as a Runnable.
 */
package app.chart.view;

public class ResetRunnable implements Runnable {
    public final ChartFragment owner;

    public ResetRunnable(ChartFragment owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setPendingClose();
    }
}
