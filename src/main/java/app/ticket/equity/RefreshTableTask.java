/*
 * Runnable that tells the presenter's table view to notify its adapter of changes, and does
 * nothing while that table view is null.
 */
package app.ticket.equity;

public class RefreshTableTask implements Runnable {
    public final OrderConfirmFragment presenter;

    public RefreshTableTask(OrderConfirmFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.holder.tableView != null) {
            presenter.holder.tableView.notifyAdapterChanged();
        }
    }
}
