/*
 * On a tap, prepares the detail panel and shows the dialog: it sets the panel's delay flag from
 * the sync state, selects the entry for the page's pending symbol, then shows the dialog. Nothing
 * happens unless both panel and dialog exist.
 */
package app.equity.us;

import android.view.View;

import app.equity.hk.quote.StockPairList;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class ShowDetailsClickListener implements View.OnClickListener {
    public final EquityUsFragment page;

    public ShowDetailsClickListener(EquityUsFragment page) {
        super();
        this.page = page;
    }


    @Override
    public void onClick(View v) {
        ScreenViews screenViews = page.views;
        StockPairList view = screenViews.detailPanel;
        if (view != null && screenViews.dialog != null) {
            // True whenever no data sync is running.
            view.delayMarked = !page.app.dataSync.isSyncing();
            // pendingName is formatted with no exchange and QuoteDelayMode.Keep before it is
            // looked up.
            String code = StockHelper.formatSymbol(page.pendingName, Exchange.None, QuoteDelayMode.Keep);
            page.views.detailPanel.selectItemByCode(code);
            page.views.dialog.show();
        }
    }
}
