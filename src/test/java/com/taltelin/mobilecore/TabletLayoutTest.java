package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import org.robolectric.RuntimeEnvironment;

import app.config.AppSettings;
import app.field.ScreenMode;
import app.page.QuoteHKFragment;
import app.field.DeviceType;

/** The tablet workspace after the UI login: its full quote page shows; the layout choice switches the workspace's layout page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "sw720dp-land")
public class TabletLayoutTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void layoutChoiceSwitchesTheLayout() throws Exception {
        RootActivity root = LoggedInStart.login();
        assertEquals(DeviceType.Tablet, AppSettings.getInstance().deviceSize);
        assertEquals(5, root.layouts.size());
        // the workspace's full quote page: its news line's backdrop is one line high, the quote below it starts in the cell
        QuoteHKFragment quote = (QuoteHKFragment) ((AppDelegate) RuntimeEnvironment.getApplication()).themeManager.pages.stream()
                .filter(p -> p instanceof QuoteHKFragment && ((QuoteHKFragment) p).subType == ScreenMode.Full).findFirst().get();
        assertTrue("quote page covered: " + quote.views.swipeRefreshLayout.getTop() + " of " + quote.getView().getHeight(),
                quote.getView().isShown() && quote.views.swipeRefreshLayout.getTop() < quote.getView().getHeight());

        // the bottom bar's layout button opens the layout choice; the four-cell button shows that layout page
        root.bottomView.layoutButton.performClick();
        assertTrue("no layout choice", LoggedInStart.idleUntil(10, () -> root.menuView != null && root.menuView.getView() != null
                && root.menuView.getView().isShown()));
        root.menuView.getView().findViewById(app.ui.ViewIds.btn_LayoutFour).performClick();
        assertTrue("layout page " + root.viewHolder.pager.getCurrentItem(), LoggedInStart.idleUntil(10, () -> root.viewHolder.pager.getCurrentItem() == 4
                && root.menuView == null && root.getCurrentLayout() == root.layoutFour && root.layoutFour.getView().isShown()));
    }
}
