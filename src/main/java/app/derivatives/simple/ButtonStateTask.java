/*
 * Runnable that enables or disables the host's buy, sell and tab buttons from tabMode and
 * pageIndex, and moves the page indicator to pageIndex; views that are still null are skipped.
 */
package app.derivatives.simple;

public class ButtonStateTask implements Runnable {
    public final DerivativesTicketFragment host;
    public ButtonStateTask(DerivativesTicketFragment _host) {
        host = _host;
    }

    @Override
    public void run() {
        // tabMode 0 disables buy, 1 disables sell, and any other value leaves both enabled;
        // pageIndex 1 disables the first tab button and 0 disables the second.
        if (host.viewHolder.buyButton != null) {
            host.viewHolder.buyButton.setEnabled(host.tabMode != 0);
        }
        if (host.viewHolder.sellButton != null) {
           host.viewHolder.sellButton.setEnabled(host.tabMode != 1);
        }
        if (host.viewHolder.firstTabButton != null) {
            host.viewHolder.firstTabButton.setEnabled(host.pageIndex != 1);
        }
        if (host.viewHolder.secondTabButton != null) {
            host.viewHolder.secondTabButton.setEnabled(host.pageIndex != 0);
        }
        if (host.viewHolder.pageIndicator != null) {
            host.viewHolder.pageIndicator.setItemSelected(host.pageIndex);
        }
    }
}
