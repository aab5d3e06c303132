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

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.chart.view.ChartFragment;
import app.chart.view.ChartFragmentServerTest;
import app.norsalio.NorsaLioCtrl;
import app.ui.bottombar.WatchlistFragment;

/** Workspace jobs after the UI login, each through the app's own controls. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkspaceJobsTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void workspaceMenuPutsTheChosenPageInTheCell() throws Exception {
        RootActivity root = LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        WatchlistFragment before = cell.currentWorkspace();
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        LinearLayout options = root.dialogFragment.leftLayout;
        String current = before.mainType + "^" + before.subType;
        View choice = null;
        for (int i = 0; i < options.getChildCount() && choice == null; i++)
            if (!current.equals(options.getChildAt(i).getTag()))
                choice = options.getChildAt(i);
        assertNotNull("no other page offered than " + current, choice);
        String chosen = (String) choice.getTag();
        choice.performClick();
        assertTrue("cell shows " + cell.currentWorkspace() + ", not " + chosen, LoggedInStart.idleUntil(10, () -> {
            WatchlistFragment page = cell.currentWorkspace();
            return page != null && chosen.equals(page.mainType + "^" + page.subType) && page.getView() != null && page.getView().isShown();
        }));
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
        assertTrue("cell shows " + cell.currentWorkspace(), LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof ChartFragment
                && cell.currentWorkspace().getView().isShown()));
        ChartFragment chart = (ChartFragment) cell.currentWorkspace();
        type(chart, "0388.HK");
        assertTrue("no candles for " + chart.stock, LoggedInStart.idleUntil(20, () -> chart.stock != null && "388.HK".equals(chart.stock.code)
                && chart.chartBitmap != null && !chart.refreshing && chart.views.chartImage.isShown() && ChartFragmentServerTest.candles(chart.chartBitmap) > 200));
        // a US stock, which the demo package does not chart, leaves the image empty: not 0388.HK's candles
        type(chart, "IBM.N");
        assertTrue("IBM.N left 0388.HK's image on the page", LoggedInStart.idleUntil(20, () -> chart.stock != null
                && "/IBM.N".equals(chart.stock.code) && !chart.refreshing && !(chart.views.chartImage.getDrawable() instanceof BitmapDrawable)));
    }

    private static void type(ChartFragment chart, String symbol) {
        chart.views.symbolInput.getEditText().requestFocus();
        chart.views.symbolInput.getEditText().setText(symbol);
        chart.views.symbolInput.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
