/*
 * Switches a row between normal display and selection display on the UI thread, then reapplies its
 * extended layout.
 */
package app.watchlist;

import android.view.View;

public class RowVisibilityTask implements Runnable {
    public final WatchlistRow row;

    @Override
    public void run() {
        // In selection mode the values are hidden and the checkbox and handle are shown.
        int visibility = this.row.selected ? View.GONE : View.VISIBLE;
        this.row.views.priceText.setVisibility(visibility);
        this.row.views.otherValueText.setVisibility(visibility);
        this.row.views.priceButton.setVisibility(visibility);
        this.row.views.otherButton.setVisibility(visibility);
        // The checkbox and drag handle take the opposite visibility to the value views, so only
        // one group shows at a time.
        this.row.views.checkBox.setVisibility(this.row.selected ? View.VISIBLE : View.GONE);
        this.row.views.dragHandle.setVisibility(this.row.selected ? View.VISIBLE : View.GONE);
        // Calling setExtended with the current flag rebuilds both column lists, resubscribes the
        // quote and posts a new margin task.
        this.row.setExtended(this.row.extended);
    }

    public RowVisibilityTask(WatchlistRow row) {
        this.row = row;
    }
}
