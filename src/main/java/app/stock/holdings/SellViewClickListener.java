/*
 * Reports a Button click on a bound portfolio row to its adapter as a BtnSell event.
 */
package app.stock.holdings;

import android.view.View;
import android.widget.Button;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

public class SellViewClickListener implements View.OnClickListener {
    public final PortfolioTableView v;

    public SellViewClickListener(PortfolioTableView v) {
        this.v = v;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks from non-Button views, rows without a position, and rows without a
        // listener; the listener must be a TableBaseAdapter.
        if (view instanceof Button == false
                || this.v.position == null
                || this.v.listener == null) {
            return;
        }
        ((TableBaseAdapter) this.v.listener).notifyItemEvent(
                view,
                this.v.groupIndex,
                this.v.rowIndex,
                DataKey.BtnSell,
                Integer.MIN_VALUE);
    }
}
