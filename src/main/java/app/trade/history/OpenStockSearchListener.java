package app.trade.history;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;

/**
 * Opens the stock search page in equity mode, passing this history screen as the sender of the
 * request.
 */
public class OpenStockSearchListener implements View.OnClickListener {

	public final TradeHistoryFragment screen;

	public OpenStockSearchListener(TradeHistoryFragment screen) {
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
