/*
 * Click listener for a row's third-column button. It moves the row's sortField to the value
 * nextValue returns from sortFields, then reports the click for that new field.
 */
package app.ui.futures.hkex;

import android.view.View;

public class SortToggleListener implements View.OnClickListener {
    public final FuturesRowHolder row;

    public SortToggleListener(FuturesRowHolder futuresRowHolder) {
        this.row = futuresRowHolder;
    }

    @Override
    public void onClick(View view) {
        this.row.sortField = this.row.nextValue(this.row.sortFields, this.row.sortField);
        this.row.onCellClick(view, this.row.sortField, Integer.MIN_VALUE);
    }
}
