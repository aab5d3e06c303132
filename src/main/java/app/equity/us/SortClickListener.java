/*
 * On a tap of a row's other button, moves the row's sortMode to the next key in sortColumns and
 * reports that key through onCellClick.
 */
package app.equity.us;

import android.view.View;

import app.field.DataKey;

public class SortClickListener implements View.OnClickListener {
    public final QuoteRow row;

    public SortClickListener(QuoteRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        DataKey value = row.nextValue(row.sortColumns, row.sortMode);
        // The next row bind overwrites this again with the adapter's sortMode.
        row.sortMode = value;
        row.onCellClick(v, value, Integer.MIN_VALUE);
    }
}
