/*
 * Opens the stock search page: each click builds a new request set to the stock-search target with
 * equity scope and passes it to the fragment's sendPageRequest.
 */
package app.orders;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

public class StockSearchClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment owner;

    public StockSearchClickListener(final PortfolioEquityFragment pef) {
        owner = pef;
    }

    @Override
    public void onClick(View view) {
        RequestBase requester = new RequestBase();
        requester.kind = DeepLinkTarget.StockSearch;
        requester.scope = ScreenMode.Equity;
        // The page id and the request's kind both name stock search.
        owner.sendPageRequest(PageId.StockSearch, requester);
    }

}
