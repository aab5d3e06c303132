/*
 * Click handler that asks the owning fragment to open the derivatives amend-order page. It passes
 * the order fixed when the listener was built, so each order gets its own listener.
 */
package app.trade.holder;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class AmendOrderClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    public final RequestBase order;
    @Override
    public void onClick(View view) {
        owner.sendPageRequest(PageId.DerivativesAmendOrder, order);
    }

    public AmendOrderClickListener(PortfolioDerivativesFragment owner, RequestBase order) {
        this.owner = owner;
        this.order = order;
    }
}
