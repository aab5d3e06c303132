/*
 * Opens the stock search page from the derivatives ticket by sending a page request.
 */
package app.derivatives.simple;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

// Event trigger of onPageRequest
public class StockSearchClickListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public StockSearchClickListener(DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesTicketFragment screen = this.presenter;
        // A fresh request is built on each click, tagged with the stock search target, the
        // derivatives scope and this ticket as its source, then sent with the stock search page
        // id.
        final RequestBase request = new RequestBase();
        request.kind = DeepLinkTarget.StockSearch;
        request.scope = ScreenMode.Derivatives;
        request.source = screen;
        screen.sendPageRequest(PageId.StockSearch, request);
    }
}
