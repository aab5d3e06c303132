/*
 * Marks a row enabled when run; refresh posts it after rebinding every column.
 */
package app.watchlist;

public class EnableRowTask implements Runnable {
    @Override
    public void run() {
        row.enabled = true;
    }

    public EnableRowTask(WatchlistRow row) {
        this.row = row;
    }

    public final WatchlistRow row;
}
