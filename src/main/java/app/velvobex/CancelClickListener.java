/*
 * Turns a tap on a row's cancel button into a BtnCancel item event on the row's adapter, carrying
 * the row's group and row indexes. Taps are dropped while the row has no bound record or no
 * listener, and the listener is cast to TableBaseAdapter.
 */
package app.velvobex;

import android.view.View;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

public class CancelClickListener implements View.OnClickListener {
    public final PendingRowView row;

    @Override
    public void onClick(View v) {
        if (row.item != null && row.listener != null) {
            ((TableBaseAdapter) row.listener).notifyItemEvent(v, row.groupIndex, row.rowIndex, DataKey.BtnCancel, Integer.MIN_VALUE);
        }
    }

    public CancelClickListener(PendingRowView row) {
        this.row = row;
    }
}
