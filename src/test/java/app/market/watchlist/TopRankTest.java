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
import org.robolectric.annotation.GraphicsMode;

import app.data.context.Quote;
import app.market.MarketSession;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The top rank page on the info stream: it opens the first ranking of the server's configuration (top
 * gainers), whose chain the quote server computes; the rows are the chain's stocks in its order, the ranking box above them;
 * after each ranking picked in the box, each row's name is that of its value's stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // in White (the start's theme), each market's and ranking's words read as drawn
        ArrayList<android.widget.TextView> items = new ArrayList<>();
        for (ListView list : Arrays.asList(markets, ranks))
            for (int row = 0; row < list.getChildCount(); row++) items.add(((app.dropdown.select.ItemHolder) list.getChildAt(row).getTag()).label);
        assertEquals("[]", com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(items).toString());

        // the box's rankings picked in turn (Most active, Top losers, Top gainers), each confirmed: every shown row's name is
        // the name of the page's quote at that row's Last (the stream resends each record at a switch while the rows rebind)
        String[] codes = {".PG.HK", ".PL.HK", ".AV.HK"};
        ArrayList<String> stale = new ArrayList<>();
        for (int turn = 0; turn < 9; turn++) {
            int pick = 2 - turn % 3;
            if (turn > 0) {
                page.comboBoxContainer.performClick();
                assertTrue("no rankings shown", LoggedInStart.idleUntil(10, () -> page.popupDialog.isShowing() && ranks.getChildCount() == 3));
            }
            ranks.performItemClick(ranks.getChildAt(pick), pick, ranks.getItemIdAtPosition(pick));
            page.typePanel.views.confirmButton.performClick();
            assertTrue("no " + codes[pick] + " rows", LoggedInStart.idleUntil(15, () -> page.mKeyQuote != null
                    && page.mKeyQuote.code.equals(codes[pick]) && page.mKeyQuote.ricList.size() == 4
                    && rows(page).equals(page.mKeyQuote.ricList) && SnapshotTopRankTest.shown(page).size() == 4
                    && SnapshotTopRankTest.emptyRows(page).isEmpty()));
            if (!LoggedInStart.idleUntil(6, () -> namesOffTheirValues(page).isEmpty()))
                stale.add(codes[pick] + " " + namesOffTheirValues(page) + " of " + SnapshotTopRankTest.shown(page));
        }
        assertEquals("rows whose name is not that of the list's quote at their Last, 6 s after the switch", "[]", stale.toString());
    }

    /** Each shown row whose name is not the name of the page's list's quote at the row's Last: "name|Last -> that quote's name". */
    private static ArrayList<String> namesOffTheirValues(TopRankFragment page) {
        ArrayList<String> off = new ArrayList<>();
        app.common.language.Language language = app.config.AppSettings.getInstance().language;
        for (String row : SnapshotTopRankTest.shown(page)) {
            String[] cells = row.split("\\|");
            String name = null;
            for (Object q : page.tableAdapter.items)
                if (app.format.ValueFormat.formatValue(app.format.QuoteField.FormatTablePrice, ((Quote) q).nominal).trim().equals(cells[1]))
                    name = ((Quote) q).getDisplayName(language);
            if (!cells[0].equals(name))
                off.add(cells[0] + "|" + cells[1] + " -> " + name);
        }
        return off;
    }
}
