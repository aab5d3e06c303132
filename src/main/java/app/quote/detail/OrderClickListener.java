/*
 * On click, opens the stock search page by building a request of kind StockSearch with Equity
 * scope and the fragment as its source, then passing it with PageId.StockSearch to the fragment's
 * sendPageRequest.
 */
package app.quote.detail;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

public class OrderClickListener implements View.OnClickListener {
    public final QuoteFragment panel;

    public OrderClickListener(QuoteFragment hold) {
        panel = hold;
    }

    @Override
    public void onClick(View view) {
        QuoteFragment parent = this.panel;
        RequestBase rs = new RequestBase();
        rs.kind = DeepLinkTarget.StockSearch;
        rs.scope = ScreenMode.Equity;
        rs.source = parent;

        parent.sendPageRequest(PageId.StockSearch, rs);
    }
}
