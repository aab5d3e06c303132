package app.news.headline;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

/**
 * Click handler that opens stock search in equity mode, with the host as the request sender.
 */
public class StockSearchClickListener implements View.OnClickListener {
    public final NewsHeadlineFragment host;

    @Override
    public void onClick(View e) {
        // Opens the equity stock search page
        RequestBase request = new RequestBase();
        request.kind = DeepLinkTarget.StockSearch;
        request.scope = ScreenMode.Equity;
        // The sender lets the search page know which fragment to answer.
        request.source = host;
        host.sendPageRequest(PageId.StockSearch, request);
    }

    /**
     * Initializes a new instance of the StockSearchClickListener class.
     * @param h Host instance
     */
    public StockSearchClickListener(NewsHeadlineFragment h) {
        host = h;
    }
}
