/*
 * Starts a MarketSession, hosts a QuoteFragment on 0700.HK and calls its menu handler with the
 * WLRemove and then the WLAdd page ids. The page's SymbolList must lose the shown stock and shrink
 * by one, then regain it as its last entry. The stock is looked up by the quote's code in
 * StockHelper's formatted form.
 */
package app.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.SymbolList;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.market.MarketSession;
import app.quote.detail.QuoteFragment;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The quote page's menu after the app's login: its Remove item (WLRemove) takes the shown stock off the
 * local watchlist and its Add item (WLAdd) puts it back at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class QuoteMenuWatchlistTest {

    /**
     * Ends the session that start() opened, after each test.
     */
    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theMenuRemovesAndAddsTheShownStock() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Phone);
        page.loadSymbol("0700.HK", false);
        // Waits up to 20 seconds for the quote and a non-empty watchlist before the list is read.
        assertTrue(LoggedInStart.idleUntil(20, () -> page.quote != null && page.watchList != null && !page.watchList.symbols.isEmpty()));
        SymbolList list = page.watchList;
        // The quote's code is formatted with Exchange.None and realtime forced; this is the form
        // asked of containsSymbol.
        String shown = StockHelper.formatSymbol(page.quote.code, Exchange.None, QuoteDelayMode.ForceRT);
        assertTrue(list.containsSymbol(shown, false));
        // The size is taken with the stock present, so a removal must give size - 1 and the re-add
        // size again.
        int size = list.symbols.size();

        // The menu's handler is called directly with its view and the item's page id, without a
        // tap on the menu.
        page.onItemSelected(page.views.menuView, PageId.WLRemove); // the menu's item, as MenuItemClickListener hands it on
        assertTrue(LoggedInStart.idleUntil(5, () -> !list.containsSymbol(shown, false)));
        assertEquals(size - 1, list.symbols.size());

        page.onItemSelected(page.views.menuView, PageId.WLAdd);
        assertTrue(LoggedInStart.idleUntil(5, () -> list.containsSymbol(shown, false)));
        assertEquals(size, list.symbols.size());
        // The symbols are copied into an ArrayList to read the last one, which is compared by
        // isEquivalentSymbol rather than by string equality.
        assertTrue(StockHelper.isEquivalentSymbol(shown, (String) new ArrayList<>(list.symbols).get(size - 1)));
    }
}
