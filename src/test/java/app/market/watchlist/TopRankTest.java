package app.market.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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
 * gainers), whose chain the quote server computes; the rows are the chain's stocks in its order, the ranking box above them.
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

    private static String label(ListView list, int row) {
        return String.valueOf(((app.dropdown.select.ItemHolder) list.getChildAt(row).getTag()).label.getText());
    }

    @Test
    public void theFirstRankingListsItsChainsStocks() throws Exception {
        RootActivity root = MarketSession.start();
        TopRankFragment page = MarketSession.host(root, DeepLinkTarget.TopRank, ScreenMode.Full);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows

        assertTrue(LoggedInStart.idleUntil(20, () -> page.mKeyQuote != null && page.mKeyQuote.ricList.size() == 4
                && rows(page).equals(page.mKeyQuote.ricList)));
        assertEquals(".PG.HK", page.mKeyQuote.code); // a streaming user (no snapshot package) asks for the realtime chain
        ArrayList<String> stocks = new ArrayList<>(rows(page));
        stocks.sort(null);
        assertEquals(Arrays.asList("0005.HK", "0388.HK", "0700.HK", "1398.HK"), stocks);

        assertTrue("no ranking box above the table", page.comboBoxContainer.getHeight() > 0 && page.tableView.getHeight() > 0
                && page.comboBoxContainer.getBottom() <= page.tableView.getTop());
        // the ranking box (its view tapped) lists the region's markets, HK stocks (the rank's market) with its rankings
        page.comboBoxContainer.performClick();
        ListView markets = page.typePanel.views.leftList, ranks = page.typePanel.views.rightList;
        assertTrue("no markets shown", LoggedInStart.idleUntil(10, () -> page.popupDialog.isShowing() && markets.isShown()
                && markets.getChildCount() > 0 && ranks.getChildCount() == 3));
        assertEquals(page.getString(app.ui.StringRes.LBL_TR_STOCK), label(markets, 0));
        assertEquals("Top gainers", label(ranks, 0));
    }
}
