package app.watchlist;

import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import app.field.DeepLinkTarget;
import app.field.PageId;
import app.market.MarketSession;
import app.norsalio.NorsaLioCtrl;
import app.quote.detail.QuoteFragment;
import app.stocksearch.StockSearchTest;
import app.stocksearch.view.StockSearchFragment;
import app.trade.ticket.TradeTicketFragment;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;

/** The phone cell's page requests from the start: a watchlist row's quote, the quote page's ticket and stock search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's own TLS client for the chart's https history request
public class WatchlistRowTapTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    /** Phone: a watchlist row's tap shows its quote on the cell's quote page, whose trade item opens the ticket and its search button the search, whose pick the page shows; a second and a third row's taps show theirs. */
    @Test
    public void aRowsTapShowsItsQuoteWhoseTradeAndSearchOpen() throws Exception {
        RootActivity root = MarketSession.start();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.openWorkspaceMenu();
        assertTrue(idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.findViewWithTag("Watchlist^None") != null));
        root.dialogFragment.leftLayout.findViewWithTag("Watchlist^None").performClick();
        tapRow(cell, "5.HK"); // the first stock
        QuoteFragment[] quote = new QuoteFragment[1];
        assertTrue("no quote of 5.HK", idleUntil(20, () -> cell.currentWorkspace() instanceof QuoteFragment
                && (quote[0] = (QuoteFragment) cell.currentWorkspace()).quote != null && "5.HK".equals(quote[0].quote.code)));
        // its chart opens on the period its buttons show as picked (the disabled one), with that period's bars and their detail line
        com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView[] chart = {null};
        String[] shown = {"no chart"};
        boolean bars = idleUntil(20, () -> {
            ArrayList<View> buttons = new ArrayList<>();
            if ((chart[0] = shownChart(root.getWindow().getDecorView())) == null) return false;
            chart[0].viewHolder.selectView.findViewsWithText(buttons, "Chart", View.FIND_VIEWS_WITH_TEXT);
            buttons.removeIf(View::isEnabled);
            shown[0] = (buttons.size() == 1 ? ((android.widget.Button) buttons.get(0)).getText() : "no period") + ", "
                    + chart[0].candleData.getCount() + " bars: " + chart[0].viewHolder.titleView.getText();
            return shown[0].matches("Chart daily, [1-9]\\d* bars: .*Open S: \\d.*");
        });
        assertTrue("chart on " + shown[0], bars);

        quote[0].views.menuView.findViewWithTag(PageId.Trade).performClick();
        assertTrue("no ticket", idleUntil(15, () -> root.popoverCommon != null && root.popoverCommon.contentFragment instanceof TradeTicketFragment
                && ((TradeTicketFragment) root.popoverCommon.contentFragment).stockInfo != null));
        root.dismissCommonPopover();
        quote[0].views.searchButton.performClick();
        assertTrue("no stock search", idleUntil(15, () -> quote[0].popover.contentFragment instanceof StockSearchFragment
                && quote[0].popover.contentFragment.isResumed()));
        // the search asks the server's lookup, and its pick shows on the quote page
        StockSearchFragment search = (StockSearchFragment) quote[0].popover.contentFragment;
        StockSearchTest.enter(search, "tencent");
        assertTrue("no search result", idleUntil(15, () -> search.adapter.rows.size() == 1));
        assertEquals("Stock search result: 1", search.views.totalLabel.getText().toString());
        search.adapter.createChildView(search.tableView.holder.listView, null, 0, 0).performClick(); // the row's tap
        assertTrue("no quote of 700.HK", idleUntil(20, () -> "700.HK".equals(quote[0].quote.code)
                && "TENCENT".equals(quote[0].views.nameLabel.getText().toString())));

        // back to the watchlist by the menu's Equity wl, then by swiping the pager to it: each row tapped shows its own stock
        for (String[] stock : new String[][] {{"388.HK", "HKEX"}, {"1398.HK", "ICBC"}}) {
            if (stock[0].equals("388.HK")) {
                cell.openWorkspaceMenu();
                assertTrue(idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                        && root.dialogFragment.leftLayout.findViewWithTag("Watchlist^None") != null));
                root.dialogFragment.leftLayout.findViewWithTag("Watchlist^None").performClick();
            } else {
                for (int n = 0; n < 3 && cell.viewPager.getCurrentItem() != cell.indexOfWorkspace(DeepLinkTarget.Watchlist); n++)
                    drag(cell.viewPager, .9f, .7f, .1f, .7f); // leftwards across the pager, page by page
            }
            tapRow(cell, stock[0]);
            boolean quoted = idleUntil(20, () -> cell.currentWorkspace() == quote[0] && quote[0].quote != null && stock[0].equals(quote[0].quote.code)
                    && stock[1].equals(quote[0].views.nameLabel.getText().toString()));
            assertTrue("the quote page shows " + quote[0].views.nameLabel.getText() + " for the " + stock[0] + " row", quoted);
        }
    }

    /** Taps the shown watchlist's row of the stock. */
    private static void tapRow(NorsaLioCtrl cell, String code) throws Exception {
        View[] row = new View[1];
        assertTrue("no watchlist row of " + code, idleUntil(20, () -> {
            ListView rows = cell.currentWorkspace() instanceof WatchlistFragment ? ((WatchlistFragment) cell.currentWorkspace()).views.tableView.viewHolder.listView : null;
            boolean shown = rows != null && rows.getChildCount() > 1;
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                Object tag = rows.getChildAt(i).getTag();
                shown &= !(tag instanceof WatchlistRow) || ((WatchlistRow) tag).quote != null;
                if (tag instanceof WatchlistRow && ((WatchlistRow) tag).quote != null && code.equals(((WatchlistRow) tag).quote.code)) row[0] = rows.getChildAt(i);
            }
            if (shown && row[0] == null) drag(rows, .5f, .9f, .5f, .1f); // up, to the rows below
            return row[0] != null;
        }));
        row[0].performClick();
    }

    /** A finger's drag in the window across the view, between the fractions of its width and height given. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        int[] at = new int[2], actions = {0, 2, 2, 2, 1};
        view.getLocationInWindow(at);
        for (int i = 0; i < 5; i++)
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20 * i, actions[i],
                    at[0] + view.getWidth() * (x0 + (x1 - x0) * i / 4), at[1] + view.getHeight() * (y0 + (y1 - y0) * i / 4), 0));
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) { // the screen's frames for a second (legacy graphics draws none), in which the pager and the list settle
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            view.getRootView().draw(frame);
        }
    }

    /** The quote page's chart shown in the window. */
    private static com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView shownChart(View view) {
        if (view instanceof com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView && view.isShown())
            return (com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView chart = shownChart(((android.view.ViewGroup) view).getChildAt(i));
            if (chart != null) return chart;
        }
        return null;
    }
}
