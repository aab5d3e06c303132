/*
 * Click handler that asks the owning portfolio fragment to open the equity amend-order page for
 * the order given at construction.
 */
package app.orders;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class AmendOrderClickListener implements View.OnClickListener {
    public final PortfolioEquityFragment parent;
    public final RequestBase order;

    public AmendOrderClickListener(PortfolioEquityFragment parent, RequestBase order) {
        this.parent = parent;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        parent.sendPageRequest(PageId.EquityAmendOrder, this.order);
    }
}
