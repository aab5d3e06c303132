/*
 * Click handler that stores the quote's underlying symbol as the panel's search text and requests
 * a Main refresh for it.
 */
package app.detail.panel;

import android.view.View;

import app.compat.StringUtils;
import app.data.context.Quote;
import app.field.UrlKey;

public class PageLinkClickListener implements View.OnClickListener {
    public final QuoteVNView panel;

    public PageLinkClickListener(QuoteVNView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // open the underlying symbol of the current quote
        String symbol = null;
        Quote quote = panel.quote;
        if(quote != null) {
            symbol = quote.udrlySymbolRaw;
        }
        // A null quote or a null or empty symbol makes the click do nothing.
        if(!StringUtils.isEmpty(symbol)) {
            panel.searchText = symbol;
            panel.requestCodeRefresh(symbol, UrlKey.Main);
        }
    }
}
