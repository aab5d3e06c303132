/*
 * Runnable that applies the host fragment's qtyEnabled flag to both quantity step buttons and
 * skips any button that is still null. The flag is read when the task runs, not when it is built.
 */
package app.ticket.equity;

public class EnableButtonsTask implements Runnable {
    public final EquityOrderFragment host;

    // == Runnable ==

    @Override
    public void run() {
        if (host.views.btnQtyUp != null) {
            host.views.btnQtyUp.setEnabled(host.qtyEnabled);
        }
        if (host.views.btnQtyDown != null) {
            host.views.btnQtyDown.setEnabled(host.qtyEnabled);
        }
    }

    // ** constructor **

    public EnableButtonsTask(EquityOrderFragment host) {
        this.host = host;
    }
}
