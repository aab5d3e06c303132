package com.taltelin.mobilecore;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.field.BrokerCode;
import app.norsalio.NorsaLioCtrl;
import app.stocktransfer.VnStockTransferStartTest;

/**
 * Each page that the first cell's workspace menu offers, chosen there after the login (VN: the ACBS client, who is
 * offered the most pages): every shown text and every list with rows has a size and, unless it scrolls into
 * view (a scroll view, list or pager), lies in the window. At the phone size; PagesFitTabletTest, PagesFitVNTest
 * and PagesFitTabletVNTest run it at the tablet size and in the VN build (one login a test JVM). Writes
 * target/app-start-CLASS-PAGE.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesFitTest {
    private final SessionState session = SessionState.getInstance();
    private final String brokerId = session.brokerId;
    private final BrokerCode broker = session.brokerCode;

    @After
    public void stop() {
        session.brokerId = brokerId;
        session.brokerCode = broker;
        LoggedInStart.stop();
    }

    @Test
    public void menuPagesShowTheirTextsInTheWindow() throws Exception {
        String run = getClass().getSimpleName();
        RootActivity root = AppStart.region().equals("VN") ? VnStockTransferStartTest.loginAcbs() : LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        List<String> pages = new ArrayList<>(), faults = new ArrayList<>();
        for (int i = 0; i == 0 || i < pages.size(); i++) {
            cell.openWorkspaceMenu();
            assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                    && root.dialogFragment.leftLayout.getChildCount() > 1));
            View menu = root.dialogFragment.getView();
            for (int j = 0; i == 0 && j < root.dialogFragment.leftLayout.getChildCount(); j++)
                pages.add((String) root.dialogFragment.leftLayout.getChildAt(j).getTag());
            for (int j = 0; i == 0 && root.dialogFragment.rightLayout != null && j < root.dialogFragment.rightLayout.getChildCount(); j++)
                pages.add((String) root.dialogFragment.rightLayout.getChildAt(j).getTag());
            menu.findViewWithTag(pages.get(i)).performClick();
            root.dismissDialog();                       // the page shown already: the menu stays
            LoggedInStart.idle(4);
            View page = cell.currentWorkspace().getView();
            collectFaults(page, page.getRootView(), pages.get(i), false, faults);
            AppStart.writePng(root.getWindow().getDecorView(), run + "-" + pages.get(i).replace('^', '-'));
        }
        assertTrue(run + " " + pages + ":\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static void collectFaults(View view, View window, String page, boolean scrolls, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0)
            return;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (text || view instanceof AbsListView && ((AbsListView) view).getCount() > 0) {
            Rect shown = new Rect();
            if (view.getWidth() <= 0 || view.getHeight() <= 0 || !scrolls && !view.getGlobalVisibleRect(shown))
                faults.add(page + ": " + (view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "") + " "
                        + view.getClass().getSimpleName() + (text ? " \"" + ((TextView) view).getText() + "\"" : "") + " "
                        + view.getWidth() + "x" + view.getHeight() + " at " + shown.toShortString() + " in " + window.getWidth() + "x" + window.getHeight());
        }
        scrolls |= view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof ViewPager;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectFaults(((ViewGroup) view).getChildAt(i), window, page, scrolls, faults);
    }
}
