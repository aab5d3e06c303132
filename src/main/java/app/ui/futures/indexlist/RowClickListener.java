/*
 * Passes a tap on the whole row to the holder's notifyCellSelected.
 */
package app.ui.futures.indexlist;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final RowHolder row;

    public RowClickListener(RowHolder rows) {
        this.row = rows;
    }

    @Override
    public void onClick(View v) {
        this.row.notifyCellSelected();
    }
}
