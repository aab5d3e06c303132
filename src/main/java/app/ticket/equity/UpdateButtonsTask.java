/*
 * Runnable that syncs the host's buy and sell buttons and page indicator with tabIndex. On tab 0
 * buy is disabled, on tab 1 sell is disabled, and any other index enables both. Unlike the
 * buttons, the indicator is selected without a null check.
 */
package app.ticket.equity;

public class UpdateButtonsTask implements Runnable {
    public final TicketEquityFragment host;

    // == Runnable ==

    @Override
    public void run() {
        if (host.viewHolder.sellButton != null) {
            host.viewHolder.sellButton.setEnabled(host.tabIndex != 1);
        }
        if (host.viewHolder.buyButton != null) {
            host.viewHolder.buyButton.setEnabled(host.tabIndex != 0);
        }
        host.viewHolder.pageIndicator.setItemSelected(host.tabIndex);
    }

    // ** constructor **

    public UpdateButtonsTask(TicketEquityFragment host) {
        this.host = host;
    }
}
