/*
 * Sets a row's checkbox image to a given resource when run, so the adapter can post the change to
 * the UI thread.
 */
package app.watchlist;

public class CheckImageTask implements Runnable {
    @Override
    public void run() {
        // Rows whose layout has no checkbox skip the update.
        if (row.views.checkBox != null) {
            row.views.checkBox.setImageResource(imageResId);
        }
    }

    public final WatchlistRow row;
    public final int imageResId;

    public CheckImageTask(WatchlistRow row, int imageResId) {
        this.row = row;
        this.imageResId = imageResId;
    }
}
