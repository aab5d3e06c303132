package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote2;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The phone quote page's trade-log tab: the page asks the trade-log page for the stock's trades up to the
 * count the quote carries; its menu's trade-log item shows the tab, whose table lists them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class QuoteTLogTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theTradeLogTabListsTheStocksTrades() throws Exception {
        RootActivity root = MarketSession.start();
        List<String[]> trades = MarketSession.data().tradesOf("0005.HK");
        QuoteFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Phone);
        page.loadSymbol("0005.HK", false);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.quote != null && page.quote.logs.size() == trades.size()
                && page.views.menuView.menuItems.contains(PageId.QuoteTlog)));

        page.onItemSelected(null, PageId.QuoteTlog);
        TLogFragment tab = page.infoFragment;
        assertTrue(LoggedInStart.idleUntil(20, () -> tab.quote == page.quote && tab.views.tLogTable.getAdapter() != null
                && tab.views.tLogTable.getAdapter().getCount() == trades.size()));
        for (int n = 0; n < trades.size(); n++) {
            String[] t = trades.get(trades.size() - 1 - n); // newest first
            Quote2 row = (Quote2) tab.views.tLogTable.getAdapter().getItem(n);
            assertEquals(Double.parseDouble(t[2]), row.price, 1e-9);
            assertEquals(Long.parseLong(t[3]), row.volume);
        }
    }
}
