/*
 * Cycles the row's extra-column field through sortFields with nextValue, stores it as sortKey and
 * reports it through onCellClick with Integer.MIN_VALUE.
 */
package app.ui.futures.indexlist;

import android.view.View;

import app.field.DataKey;

public class RowButtonClickListener implements View.OnClickListener {
    public final RowHolder row;

    @Override
    public void onClick(View v) {
        RowHolder rowHolder = this.row;
        DataKey next = rowHolder.nextValue(rowHolder.sortFields, rowHolder.sortKey);
        rowHolder.sortKey = next;
        rowHolder.onCellClick(v, next, Integer.MIN_VALUE);
    }

    public RowButtonClickListener(RowHolder rows) {
        this.row = rows;
    }
}
