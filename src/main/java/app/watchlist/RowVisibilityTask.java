package app.watchlist;

public class RowVisibilityTask implements Runnable {
    public final WatchlistRow row;

    @Override
    public void run() {
        // The values 8 and 0 are View.GONE and View.VISIBLE; in selection mode the values are
        // hidden and the checkbox and handle are shown.
        int visibility = this.row.selected ? 8 : 0;
        // Assumes every one of these views exists in the layout, because none is null-checked.
        this.row.views.priceText.setVisibility(visibility);
        this.row.views.otherValueText.setVisibility(visibility);
        this.row.views.priceButton.setVisibility(visibility);
        this.row.views.otherButton.setVisibility(visibility);
        this.row.views.checkBox.setVisibility(this.row.selected ? 0 : 8);
        this.row.views.dragHandle.setVisibility(this.row.selected ? 0 : 8);
        // Reapplies extended, which rebuilds columns and subscriptions and posts a margin task.
        this.row.setExtended(this.row.extended);
    }

    public RowVisibilityTask(WatchlistRow row) {
        this.row = row;
    }
}
