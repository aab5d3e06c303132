/*
 * Forwards a Buy button click in a portfolio row to the row's adapter as a BtnBuy item event,
 * along with the row's group and row indexes.
 */
package app.stock.holdings;

import android.view.View;
import android.widget.Button;

import app.field.DataKey;
import app.table.list.ItemMarker;
import app.table.list.TableBaseAdapter;

public class BuyClickListener implements View.OnClickListener {
    public final PortfolioTableView holder;

    public BuyClickListener(PortfolioTableView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PortfolioTableView portfolioTableView = this.holder;
        // Clicks from anything but a Button, or on a row with no bound position, are dropped.
        if (view instanceof Button == false
                || portfolioTableView.position == null) {
            return;
        }
        // The listener is cast to TableBaseAdapter to forward the event, so any other ItemMarker
        // would throw ClassCastException.
        ItemMarker listener = portfolioTableView.listener;
        if (listener == null) {
            return;
        }
        ((TableBaseAdapter) listener).notifyItemEvent(
                view,
                portfolioTableView.groupIndex,
                portfolioTableView.rowIndex,
                DataKey.BtnBuy,
                Integer.MIN_VALUE);
    }
}
