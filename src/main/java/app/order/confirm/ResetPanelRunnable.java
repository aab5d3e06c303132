/*
 * Runnable that calls the owner's balance refresh handler, passing the divider as the clicked
 * view.
 */
package app.order.confirm;

public class ResetPanelRunnable implements Runnable {
    public final RightSubTicketFragment owner;

    public ResetPanelRunnable(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RightSubTicketFragment.onRefreshBalanceClick(owner, owner.views.divider);
    }
}
