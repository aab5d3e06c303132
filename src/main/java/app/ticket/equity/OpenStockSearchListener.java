/*
 * Click handler that asks its screen to open the stock search page, sending a request marked with
 * the stock-search target, the equity scope and the screen itself as source.
 */
package app.ticket.equity;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

public class OpenStockSearchListener implements View.OnClickListener {

	public final TicketEquityFragment screen;

	public OpenStockSearchListener(TicketEquityFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		RequestBase request = new RequestBase();
		request.kind = DeepLinkTarget.StockSearch;
		request.scope = ScreenMode.Equity;
		request.source = screen;
		screen.sendPageRequest(PageId.StockSearch, request);
	}
}
