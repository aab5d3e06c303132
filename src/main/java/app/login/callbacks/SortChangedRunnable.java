package app.login.callbacks;

/**
 * Runs on the UI thread after a column view was chosen in the footer popup: closes the popup and
 * redraws the rows with the chosen view.
 */
public class SortChangedRunnable implements Runnable {
    public final WatchlistFragment owner;

    public SortChangedRunnable(WatchlistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new DismissSecondDialogTask(owner).run();
        if (owner.adapter != null) {
            owner.adapter.scheduleDataRefresh();
        }
    }
}
