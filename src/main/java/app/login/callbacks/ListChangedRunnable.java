package app.login.callbacks;

/**
 * Runs on the UI thread after a list was chosen in the header popup: closes the popup and shows
 * the chosen list's name.
 */
public class ListChangedRunnable implements Runnable {
    public final WatchlistFragment owner;

    public ListChangedRunnable(WatchlistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new DismissFirstDialogTask(owner).run();
        owner.refreshListHeader();
    }
}
