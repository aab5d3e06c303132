/*
 * Forwards an ImageButton click in a portfolio row to the row's adapter as a BtnTransfer event,
 * along with the row's group and row indexes.
 */
package app.stock.holdings;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

public class TransferClickListener implements View.OnClickListener {
    public final PortfolioTableView v;

    public TransferClickListener(PortfolioTableView v) {
        this.v = v;
    }

    @Override
    public void onClick(View view) {
        // Non-ImageButton clicks and rows lacking a position or listener are ignored. The listener
        // must be a TableBaseAdapter.
        if (view instanceof ImageButton == false
                || this.v.position == null
                || this.v.listener == null) {
            return;
        }
        ((TableBaseAdapter) this.v.listener).notifyItemEvent(
                view,
                this.v.groupIndex,
                this.v.rowIndex,
                DataKey.BtnTransfer,
                Integer.MIN_VALUE);
    }
}
