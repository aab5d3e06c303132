/*
 * Forwards a click on a bid row's view to that UnderlyingPanel's notifyCellSelected.
 */
package app.derivatives.options.ui;

import android.view.View;

public class BidRowClickListener implements View.OnClickListener {
    public final UnderlyingPanel row;

    public BidRowClickListener(UnderlyingPanel row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        this.row.notifyCellSelected();
    }
}
