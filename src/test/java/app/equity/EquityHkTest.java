package app.equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.equity.hk.quote.EquityHkFragment;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/** The HK equity info page opens the first ranking of the local market and lists its chain's stocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class EquityHkTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theFirstRankingOfTheLocalMarketListsItsStocks() throws Exception {
        RootActivity root = MarketSession.start();
        EquityHkFragment page = MarketSession.host(root, DeepLinkTarget.EquityInfo, ScreenMode.Full);
        // shown, the page asks for the first ranking of the first local market
        assertTrue(LoggedInStart.idleUntil(20, () -> page.currentStock != null && page.tableAdapter.items.size() == 4));
        assertEquals(".PG.HK", page.currentStock.code);
        assertEquals(page.currentStock.ricList, page.tableAdapter.items);
        ArrayList<String> codes = new ArrayList<>(page.tableAdapter.items);
        codes.sort(null);
        assertEquals(Arrays.asList("0005.HK", "0388.HK", "0700.HK", "1398.HK"), codes);
    }
}
