/*
 * Runnable that turns on the host fragment's animateEnabled flag when run.
 */
package app.ticket.equity;

public class SetFlagTask implements Runnable {
    public final TicketEquityFragment host;

    // == Runnable ==

    @Override
    public void run() {
        host.animateEnabled = true;
    }

    // ** constructor **

    public SetFlagTask(TicketEquityFragment host) {
        this.host = host;
    }
}
