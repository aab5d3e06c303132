/*
 * Moves a row's third column to the next key in its extra-column list and reports the tap with
 * that key.
 */
package app.watchlist;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final WatchlistRow row;

    @Override
    public void onClick(View view) {
        WatchlistRow row = this.row;
        // The assignment stores the new key on the row before the click handler sees it.
        row.onCellClick(view, row.column = row.nextValue(row.extraColumns, row.column), Integer.MIN_VALUE);
    }

    public ToggleClickListener(WatchlistRow row) {
        this.row = row;
    }
}
