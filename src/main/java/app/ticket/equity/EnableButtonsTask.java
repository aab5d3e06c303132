package app.ticket.equity;

/**
 * Applies the host's buttonsEnabled flag to both buttons, skipping any button that is null.
 */
public class EnableButtonsTask implements Runnable {
    public final EquityOrderFragment host;

    // == Runnable ==

    @Override
    public void run() {
        if (host.viewHolder.primaryButton != null) {
            host.viewHolder.primaryButton.setEnabled(host.buttonsEnabled);
        }
        if (host.viewHolder.secondaryButton != null) {
            host.viewHolder.secondaryButton.setEnabled(host.buttonsEnabled);
        }
    }

    // ** constructor **

    public EnableButtonsTask(EquityOrderFragment host) {
        this.host = host;
    }
}
