/*
 * Click handler that asks the owning portfolio fragment to open the equity cancel-order page for
 * the order given at construction.
 */
package app.orders;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class CancelOrderClickListener implements View.OnClickListener {
    public final RequestBase order;
    public final PortfolioEquityFragment parent;

    public CancelOrderClickListener(PortfolioEquityFragment parent, RequestBase order) {
        this.parent = parent;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        parent.sendPageRequest(PageId.EquityCancelOrder, this.order);
    }
}
