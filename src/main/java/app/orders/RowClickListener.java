/*
 * Forwards a click on a position row to that row's notifyCellSelected; the adapter attaches one to
 * each newly inflated row.
 */
package app.orders;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final HoldingDetailView row;

    public RowClickListener(HoldingDetailView row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        this.row.notifyCellSelected();
    }
}
