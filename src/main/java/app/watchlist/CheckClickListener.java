/*
 * Forwards a tap on a row's checkbox to that row's cell-click handler, passing the check-button
 * key and the integer minimum as the extra argument.
 */
package app.watchlist;

import android.view.View;

import app.field.DataKey;

public class CheckClickListener implements View.OnClickListener {
    public final WatchlistRow row;

    @Override
    public void onClick(View view) {
        this.row.onCellClick(view, DataKey.BtnCheck, Integer.MIN_VALUE);
    }

    public CheckClickListener(WatchlistRow row) {
        this.row = row;
    }
}
