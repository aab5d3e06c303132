/*
 * Starts the logged-in market session, hosts the equity portfolio page, and waits until its
 * filtered holdings, resolved through the portfolio cache into code:quantity strings, include both
 * expected holdings with no overlay showing. The holdings adapter is then checked to hand out its
 * second stored item at its last position.
 */
package app.orders;

import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.account.model.Position;
import app.config.PortfolioCache;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.RootActivity;

/** The equity portfolio page of the logged-in app loads the account's cash and then its holdings from the G2 gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PortfolioEquityScreenTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void thePortfolioListsTheAccountsHoldings() throws Exception {
        RootActivity root = MarketSession.start();
        PortfolioEquityFragment page = MarketSession.host(root, DeepLinkTarget.PortfolioEquity, ScreenMode.None);
        assertTrue("the page never listed the holdings: " + shown(page), idleUntil(20, () -> !page.isOverlayShown
                && shown(page).contains("5:2000") && shown(page).contains("700:300")));
        // the list's last position (past the header) holds the last holding
        PositionListAdapter rows = page.holdingsView.adapter;
        // Waits for exactly two items, so that get(1) below exists.
        assertTrue(idleUntil(5, () -> rows.items.size() == 2));
        assertSame(rows.items.get(1), rows.getItem(rows.getCount() - 1));
    }

    private static ArrayList<String> shown(PortfolioEquityFragment page) {
        ArrayList<String> rows = new ArrayList<>();
        // Iterates a copy of the filtered keys, so that the list changing during the loop cannot
        // disturb the iteration.
        for (Object key : new ArrayList<Object>(page.holdingsView.filtered)) {
            // Keys with no cached holding are skipped, so a pair such as "5:2000" appears only
            // once the cache holds that position.
            Position p = PortfolioCache.getInstance().getStockHoldingBySecurity((app.model.key.OptionalScopedKey) key, false);
            if (p != null) rows.add(p.subCode + ":" + p.onHandQty);
        }
        return rows;
    }
}
