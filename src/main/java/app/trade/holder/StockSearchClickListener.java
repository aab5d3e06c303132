/*
 * Click handler that builds a new request on every click, with the stock search deep-link target
 * and the derivatives scope, and asks the owner to open the stock search page with it.
 */
package app.trade.holder;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

public class StockSearchClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onClick(View view) {
        RequestBase params = new RequestBase();
        params.kind = DeepLinkTarget.StockSearch;
        params.scope = ScreenMode.Derivatives;

        // Show the stock search window
        owner.sendPageRequest(PageId.StockSearch, params);
    }

    public StockSearchClickListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
