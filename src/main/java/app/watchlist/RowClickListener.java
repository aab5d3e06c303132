/*
 * A tap anywhere on a row notifies selection, but only while the row is not in selection display.
 */
package app.watchlist;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final WatchlistRow row;

    @Override
    public void onClick(View view) {
        if (!this.row.selected) {
            this.row.notifyCellSelected();
        }

    }

    public RowClickListener(WatchlistRow row) {
        this.row = row;
    }
}
