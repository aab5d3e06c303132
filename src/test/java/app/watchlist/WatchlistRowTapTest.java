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

    /** Phone: a watchlist row's tap shows its quote on the cell's quote page, whose trade item opens the ticket and its search button the search, whose pick the page shows. */
    @Test
    public void aRowsTapShowsItsQuoteWhoseTradeAndSearchOpen() throws Exception {
        RootActivity root = MarketSession.start();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.openWorkspaceMenu();
        assertTrue(idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.findViewWithTag("Watchlist^None") != null));
        root.dialogFragment.leftLayout.findViewWithTag("Watchlist^None").performClick();
        View[] row = new View[1];
        assertTrue("no watchlist rows", idleUntil(20, () -> {
            ListView rows = cell.currentWorkspace() instanceof WatchlistFragment ? ((WatchlistFragment) cell.currentWorkspace()).views.tableView.viewHolder.listView : null;
            for (int i = 0; rows != null && i < rows.getChildCount() && row[0] == null; i++)
                if (rows.getChildAt(i).getTag() instanceof WatchlistRow) row[0] = rows.getChildAt(i);
            return row[0] != null;
        }));
        row[0].performClick(); // the first stock, 5.HK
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
