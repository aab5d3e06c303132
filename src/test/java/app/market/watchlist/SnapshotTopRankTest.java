package app.market.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/** A snapshot user's Top rank (alice: the info login grants her a snapshot package), a login of its own (the app's state stays within a class). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class SnapshotTopRankTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    /**
     * alice's Top rank (a snapshot user: no Sub request follows her rank list, its reply carries the rows' quotes), opened from
     * the cell's menu: every row shows its stock's name, Last and change at the first opening, and after the rank box switches to Top losers.
     */
    @Test
    public void snapshotUsersRowsShowTheirQuotes() throws Exception {
        RootActivity root = LoggedInStart.login(LoggedInStart.loginScreen(), "alice", "alice456");
        app.norsalio.NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        // the rows' records come slowly: the info thread waits at the first row's name until the page shows its rows (at most 5 s)
        java.util.concurrent.CountDownLatch drawn = new java.util.concurrent.CountDownLatch(1);
        for (String code : java.util.Arrays.asList("0005.HK", "0388.HK", "0700.HK", "1398.HK"))
            app.config.StockCache.getInstance().getQuoteItem(code, true).subscribe((q, key) -> {
                try {
                    drawn.await(5, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                drawn.countDown();
            }, app.field.DataKey.LongName);
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.getView() != null
                && root.dialogFragment.getView().findViewWithTag("TopRank^None") != null));
        root.dialogFragment.getView().findViewWithTag("TopRank^None").performClick();
        root.dismissDialog();
        assertTrue("no Top rank rows", LoggedInStart.idleUntil(15, () -> cell.currentWorkspace() instanceof TopRankFragment
                && !shown((TopRankFragment) cell.currentWorkspace()).isEmpty()));
        drawn.countDown();
        TopRankFragment rank = (TopRankFragment) cell.currentWorkspace();
        LoggedInStart.idle(2);
        assertEquals("rows without name or Last: " + shown(rank), "[]", emptyRows(rank).toString());
        // the rank box, tapped, then its Top losers, then its confirm button
        rank.comboBoxContainer.performClick();
        ListView ranks = rank.typePanel.views.rightList;
        assertTrue("no rankings shown", LoggedInStart.idleUntil(10, () -> ranks.isShown() && ranks.getChildCount() == 3));
        ranks.performItemClick(ranks.getChildAt(1), 1, ranks.getItemIdAtPosition(1));
        rank.typePanel.views.confirmButton.performClick();
        assertTrue("no Top losers rows", LoggedInStart.idleUntil(10, () -> rank.mKeyQuote != null && rank.mKeyQuote.code.contains(".PL.HK")
                && !shown(rank).isEmpty()));
        LoggedInStart.idle(2);
        assertEquals("Top losers rows without name or Last: " + shown(rank), "[]", emptyRows(rank).toString());
    }

    /** Each shown row of the page's table: "name|Last|change" as drawn. */
    static ArrayList<String> shown(TopRankFragment page) {
        ArrayList<String> rows = new ArrayList<>();
        ListView list = page.tableView.contentPanel.listView;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTag() instanceof QuoteRowHolder) {
                Cells row = ((QuoteRowHolder) list.getChildAt(i).getTag()).cells;
                android.widget.TextView name = row.name != null ? row.name : row.stockName.views.valueView; // a stock-name cell: its name
                rows.add(name.getText() + "|" + row.price.getText().toString().trim() + "|" + row.netChg.getText());
            }
        return rows;
    }

    static java.util.List<String> emptyRows(TopRankFragment page) {
        return shown(page).stream().filter(row -> !row.matches("[^|]+\\|[^|]+\\|[^|]+")).collect(java.util.stream.Collectors.toList());
    }
}
