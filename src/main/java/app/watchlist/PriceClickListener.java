/*
 * Forwards a tap on a row's price button to the row's cell handler, with the nominal key and the
 * integer minimum.
 */
package app.watchlist;

import android.view.View;

import app.field.DataKey;

public class PriceClickListener implements View.OnClickListener {
    public final WatchlistRow row;

    @Override
    public void onClick(View view) {
        row.onCellClick(view, DataKey.Nominal, Integer.MIN_VALUE);
    }

    public PriceClickListener(WatchlistRow row) {
        this.row = row;
    }
}
