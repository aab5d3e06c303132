/*
 * Runnable that sets the host's ready flag to true; nothing here clears it.
 */
package app.derivatives.simple;

public class MarkReadyTask implements Runnable {

    public final DerivativesTicketFragment host;
    public MarkReadyTask(DerivativesTicketFragment _host) {
        this.host = _host;
    }

    @Override
    public void run() {
        this.host.ready = true;
    }
}
