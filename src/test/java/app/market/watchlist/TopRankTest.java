package app.market.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote;
import app.market.MarketSession;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The top rank page on the info stream: it opens the first ranking of the server's configuration (top
 * gainers), whose chain the quote server computes; the rows are the chain's stocks in its order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TopRankTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    private static ArrayList<String> rows(TopRankFragment page) {
        ArrayList<String> codes = new ArrayList<>();
        for (Object q : page.tableAdapter.items) codes.add(((Quote) q).code);
        return codes;
    }

    @Test
    public void theFirstRankingListsItsChainsStocks() throws Exception {
        RootActivity root = MarketSession.start();
        TopRankFragment page = MarketSession.host(root, DeepLinkTarget.TopRank, ScreenMode.Full);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows

        assertTrue(LoggedInStart.idleUntil(20, () -> page.mKeyQuote != null && page.mKeyQuote.ricList.size() == 3
                && rows(page).equals(page.mKeyQuote.ricList)));
        assertEquals(".PG.HK", page.mKeyQuote.code); // a streaming user (no snapshot package) asks for the realtime chain
        ArrayList<String> stocks = new ArrayList<>(rows(page));
        stocks.sort(null);
        assertEquals(Arrays.asList("0005.HK", "0388.HK", "0700.HK"), stocks);
    }
}
