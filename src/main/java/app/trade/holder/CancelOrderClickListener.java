/*
 * Click handler that asks the owning fragment to open the derivatives cancel-order page. It passes
 * the order fixed when the listener was built, so each order gets its own listener.
 */
package app.trade.holder;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class CancelOrderClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    public final RequestBase order;
    @Override
    public void onClick(View view) {
        owner.sendPageRequest(PageId.DerivativesCancelOrder, order);
    }

    public CancelOrderClickListener(PortfolioDerivativesFragment owner, RequestBase order) {
        this.owner = owner;
        this.order = order;
    }
}
