package com.taltelin.mobilecore;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.graphics.Rect;
import android.view.View;

import app.chart.view.ChartFragment;
import app.chart.view.ChartFragmentServerTest;
import app.field.DeepLinkTarget;
import app.norsalio.NorsaLioCtrl;
import app.quote.detail.QuoteFragment;

/**
 * The phone's menu Chart (a popover), apart from WorkspaceJobsTest: after that class's tablet chart test the app's
 * threads of that run still post to the main looper (a text measure without an application, or no image).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkspaceChartPhoneTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    /** On the phone the menu's Chart opens as a popover: from the quote page of 0005.HK it charts 0005.HK (the menu's prefill), whole inside the window. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuChartPopoverDrawsCandlesOnThePhone() throws Exception {
        RootActivity root = LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.viewPager.setCurrentItem(cell.indexOfWorkspace(DeepLinkTarget.Quote), false); // swiped to the quote page, which shows 0005.HK
        assertTrue("no quote page", LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof QuoteFragment));
        QuoteFragment quote = (QuoteFragment) cell.currentWorkspace();
        quote.loadSymbol("0005.HK", false);
        assertTrue("no quote of 5.HK", LoggedInStart.idleUntil(20, () -> quote.quote != null && "5.HK".equals(quote.quote.code)));
        // in White, the page's menu buttons and its chart's period buttons read on their faces
        java.util.List<android.widget.TextView> buttons = new java.util.ArrayList<>();
        assertTrue("no period buttons", LoggedInStart.idleUntil(10, () -> {
            buttons.clear();
            InfobarStartTest.shownTexts(quote.getView(), buttons);
            buttons.removeIf(text -> !(text instanceof android.widget.Button));
            return buttons.stream().anyMatch(b -> b.getText().toString().startsWith("Chart"));
        }));
        java.util.List<String> faults = InfobarStartTest.hardToRead(root, buttons);
        assertTrue(String.join("\n", faults), faults.isEmpty());
        cell.openWorkspaceMenu();
        assertTrue("no Chart in the menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.getView() != null
                && root.dialogFragment.getView().findViewWithTag("Chart^None") != null));
        root.dialogFragment.getView().findViewWithTag("Chart^None").performClick();
        root.dismissDialog();
        assertTrue("no Chart popover", LoggedInStart.idleUntil(15, () -> root.layoutOverlay != null && root.layoutOverlay.cellAt(0).currentWorkspace() instanceof ChartFragment));
        ChartFragment chart = (ChartFragment) root.layoutOverlay.cellAt(0).currentWorkspace();
        Rect shown = new Rect();
        assertTrue("no candles of 5.HK", LoggedInStart.idleUntil(20, () -> chart.stock != null && "5.HK".equals(chart.stock.code) && chart.chartBitmap != null
                && !chart.refreshing && chart.views.chartImage.isShown() && ChartFragmentServerTest.candles(chart.chartBitmap) > 0 // a year's candles side by side at the phone's width
                && chart.views.chartImage.getGlobalVisibleRect(shown)));
        View window = chart.getView().getRootView(); // the popover's scale (0.9) shrinks the image; whole, inside the window
        assertTrue("image at " + shown + " in " + window.getWidth() + "x" + window.getHeight(), shown.left >= 0 && shown.top >= 0 && shown.right <= window.getWidth()
                && shown.bottom <= window.getHeight() && shown.width() >= chart.views.chartImage.getWidth() * 0.85 && shown.height() >= chart.views.chartImage.getHeight() * 0.85);
        android.widget.TextView bar = chart.views.ohlcvLabel; // the last bar's volume, close, low, high, open and date, whole
        assertTrue("no bar info", LoggedInStart.idleUntil(10, () -> bar.getLayout() != null && !"[-]".contentEquals(bar.getText())));
        for (int i = 0; i < bar.getLayout().getLineCount(); i++)
            assertTrue("bar info cut: " + bar.getText(), bar.getPaint().measureText(bar.getText(), bar.getLayout().getLineStart(i), bar.getLayout().getLineEnd(i)) <= bar.getWidth() - bar.getTotalPaddingLeft() - bar.getTotalPaddingRight());
    }
}
