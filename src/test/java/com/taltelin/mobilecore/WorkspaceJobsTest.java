/*
 * Drives a logged-in app through its workspace cell's menu: swapping the cell's page for another,
 * reading the Cash holding page against the stub market data, and charting a typed symbol at
 * tablet size. Each test logs in through LoggedInStart.login, and the @After method ends that run,
 * so no test leans on another's state. Every wait goes through LoggedInStart.idleUntil with a
 * limit in seconds. Menu entries carry tags of the form "mainType^subType", the same string the
 * first test builds from the cell's page. The Cash holding check follows the page swap on the same
 * root and cell, reading the table through rows.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.chart.view.ChartFragment;
import app.chart.view.ChartFragmentServerTest;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.market.MarketSession;
import app.milavan.ui.DetailPanel;
import app.norsalio.NorsaLioCtrl;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import stubs.data.StubData;

/** Workspace jobs after the UI login, each through the app's own controls. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkspaceJobsTest {
    @After
    public void stop() {
        // Runs after every test, passed or failed, so the next test's login starts from a stopped
        // run.
        LoggedInStart.stop();
    }

    @Test
    public void workspaceMenuPutsTheChosenPageInTheCell() throws Exception {
        RootActivity root = LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        // The page before the menu opens; its "mainType^subType" is the one tag the search below
        // skips, so the click must change the page.
        WatchlistFragment before = cell.currentWorkspace();
        cell.openWorkspaceMenu();
        // More than one option is needed, or no entry other than the current page could be
        // offered.
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        LinearLayout options = root.dialogFragment.leftLayout;
        String current = before.mainType + "^" + before.subType;
        View choice = null;
        // Takes the first child whose tag differs from the current page's; the loop stops as soon
        // as choice is set.
        for (int i = 0; i < options.getChildCount() && choice == null; i++)
            if (!current.equals(options.getChildAt(i).getTag()))
                choice = options.getChildAt(i);
        assertNotNull("no other page offered than " + current, choice);
        String chosen = (String) choice.getTag();
        choice.performClick();
        // The new page must match both types and also be shown, since a fragment can be current
        // before its view is on screen.
        assertTrue("cell shows " + cell.currentWorkspace() + ", not " + chosen, LoggedInStart.idleUntil(10, () -> {
            WatchlistFragment page = cell.currentWorkspace();
            return page != null && chosen.equals(page.mainType + "^" + page.subType) && page.getView() != null && page.getView().isShown();
        }));
        // Runs on the same root and cell, so Cash holding is opened from the page just chosen.
        cashHoldingListsTheAccountsBalances(root, cell);
    }

    /**
     * The menu's Cash holding lists the logged-in account's balances as the stand-in holds them: a section for its currency
     * with its cash balance, available balance and market value; it follows a fill of the account's order, and Query shows cash moved on the server.
     */
    private static void cashHoldingListsTheAccountsBalances(RootActivity root, NorsaLioCtrl cell) throws Exception {
        DetailPanel page = openCashHolding(root, cell);
        // The logged-in user's account in the stub data; the expected strings are formatted from
        // its fields, and its cash is changed below.
        StubData.Account demo = MarketSession.data().accountOf(LoggedInStart.USER);
        Map<String, String> expected = new LinkedHashMap<>();
        // A section header carries an empty value, so the currency maps to "".
        expected.put(demo.currency, "");
        expected.put("Cash balance", ValueFormat.formatValue(QuoteField.FormatCashAmount, demo.cash));
        expected.put("Avail balance", ValueFormat.formatValue(QuoteField.FormatCashAmount, MarketSession.data().buyingPower(demo, false)));
        // Its result is ignored: the assertion below repeats the check and reports the rows
        // actually shown.
        LoggedInStart.idleUntil(15, () -> rows(page).entrySet().containsAll(expected.entrySet()));
        Map<String, String> shown = rows(page);
        assertTrue("Cash holding shows " + shown + ", not " + expected, shown.entrySet().containsAll(expected.entrySet()));
        // Market value must be a positive number with optional commas and decimals, e.g.
        // "1,234.50"; an empty, zero-led or negative value fails.
        assertTrue("no market value in " + shown, shown.getOrDefault("Market value", "").matches("[1-9][0-9,]*(\\.[0-9]+)?"));
        // an order of the account fills (placed elsewhere): the page follows the account sync's push of it
        assertTrue("no fill", "FILLED".equals(MarketSession.data().place(demo.clientId, "0005.HK", true, 0, 400, true, "02").status));
        // Formatted after place returns, so it holds the cash the stub keeps once the order has
        // filled.
        String filled = ValueFormat.formatValue(QuoteField.FormatCashAmount, demo.cash);
        assertTrue("Cash balance after the fill: " + rows(page).get("Cash balance") + ", not " + filled,
                LoggedInStart.idleUntil(15, () -> filled.equals(rows(page).get("Cash balance"))));
        // the cash moves on the server alone: Query asks again
        synchronized (MarketSession.data()) {
            // Lowered by 12345 while holding the stub data's monitor, the same object the code
            // above reads the account from.
            demo.cash -= 12345;
        }
        page.getView().findViewById(ViewIds.btn_Query).performClick();
        // Read after the change, so it is the lowered balance that Query must bring to the page.
        String cash = ValueFormat.formatValue(QuoteField.FormatCashAmount, demo.cash);
        assertTrue("Cash balance after Query: " + rows(page).get("Cash balance") + ", not " + cash,
                LoggedInStart.idleUntil(15, () -> cash.equals(rows(page).get("Cash balance"))));
    }

    /** Picks Cash holding in the cell's menu; returns the page shown in the cell. */
    public static DetailPanel openCashHolding(RootActivity root, NorsaLioCtrl cell) throws Exception {
        // The menu's views appear only after the looper runs, hence the wait for the
        // "MilaVan^None" entry before clicking it.
        cell.openWorkspaceMenu();
        assertTrue("no Cash holding in the menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.getView() != null
                && root.dialogFragment.getView().findViewWithTag("MilaVan^None") != null));
        root.dialogFragment.getView().findViewWithTag("MilaVan^None").performClick();
        // The cast on return rests on this check; isShown also rules out a page whose view is not
        // yet on screen.
        assertTrue("cell shows " + cell.currentWorkspace() + ", not Cash holding", LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof DetailPanel
                && cell.currentWorkspace().getView().isShown()));
        return (DetailPanel) cell.currentWorkspace();
    }

    /** The Cash holding page's table: each section header's and row's caption with its value. */
    public static Map<String, String> rows(DetailPanel page) {
        // LinkedHashMap keeps the rows in list order; a caption seen twice keeps its first place
        // but its last value.
        Map<String, String> rows = new LinkedHashMap<>();
        // Only the ListView's children are read, that is, the rows laid out on screen; rows
        // scrolled out of view are not in the map.
        ListView list = page.leftTable.views.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView caption = row.findViewById(ViewIds.lblCap_Key), value = row.findViewById(ViewIds.lblVal_Val);
            // Rows lacking either label, or hidden, are left out, so the map holds only what a
            // user can read.
            if (caption != null && value != null && row.isShown())
                rows.put(caption.getText().toString(), value.getText().toString());
        }
        return rows;
    }

    /** At the tablet size the Full cell's menu Chart is the chart page: 0388.HK typed in its symbol box, it draws the server's candles. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuChartDrawsTheTypedInstrumentsCandles() throws Exception {
        RootActivity root = LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.openWorkspaceMenu();
        assertTrue("no Chart in the menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.getView() != null
                && root.dialogFragment.getView().findViewWithTag("Chart^None") != null));
        root.dialogFragment.getView().findViewWithTag("Chart^None").performClick();
        // The type check is what the cast below rests on.
        assertTrue("cell shows " + cell.currentWorkspace(), LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof ChartFragment
                && cell.currentWorkspace().getView().isShown()));
        ChartFragment chart = (ChartFragment) cell.currentWorkspace();
        type(chart, "0388.HK");
        // "0388.HK" as typed comes back as code "388.HK"; the wait also needs a drawn bitmap, no
        // refresh in progress and more than 200 candles counted in it.
        assertTrue("no candles for " + chart.stock, LoggedInStart.idleUntil(20, () -> chart.stock != null && "388.HK".equals(chart.stock.code)
                && chart.chartBitmap != null && !chart.refreshing && chart.views.chartImage.isShown() && ChartFragmentServerTest.candles(chart.chartBitmap) > 200));
        // a US stock, which the demo package does not chart, leaves the image empty: not 0388.HK's candles
        type(chart, "IBM.N");
        // The typed "IBM.N" is held as "/IBM.N"; once refreshed, the image must no longer be a
        // bitmap, so the earlier candles are gone.
        assertTrue("IBM.N left 0388.HK's image on the page", LoggedInStart.idleUntil(20, () -> chart.stock != null
                && "/IBM.N".equals(chart.stock.code) && !chart.refreshing && !(chart.views.chartImage.getDrawable() instanceof BitmapDrawable)));
    }

    /**
     * Focuses the symbol box and sets its text, then sends an Enter key-up through an input
     * connection made on editRight, the path a soft keyboard uses, rather than dispatching the key
     * to the view.
     */
    private static void type(ChartFragment chart, String symbol) {
        chart.views.symbolInput.getEditText().requestFocus();
        chart.views.symbolInput.getEditText().setText(symbol);
        chart.views.symbolInput.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
