package app.futures.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.ListView;

import app.data.context.Quote;
import app.norsalio.NorsaLioCtrl;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import stubs.data.StubData;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The futures page opens the first futures group of the HK info configuration and lists the
 * contracts of the group's chain (the stub's HSI futures) under the group's underlying index; the
 * contracts' rows follow the server's prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class FuturesTableTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theFirstGroupListsItsContracts() throws Exception {
        RootActivity root = MarketSession.start();
        // the tablet layouts' futures page (the phone layouts offer none), made by the workspace
        FuturesTableFragment page = MarketSession.host(root, DeepLinkTarget.Futures, ScreenMode.None);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows
        assertTrue(LoggedInStart.idleUntil(20, () -> page.selectedContract != null && page.tableAdapter.visibleRows.size() > 2));
        // the group's chain on the quote stream, its underlying index the table's first row
        assertEquals("HSIc", page.selectedContract.code);
        assertEquals(".HSI", ((Quote) page.tableAdapter.visibleRows.get(1)).code);
        ArrayList<String> codes = new ArrayList<>();
        for (Object row : page.tableAdapter.visibleRows.subList(3, 3 + page.selectedContract.ricList.size()))
            codes.add(((Quote) row).code);
        assertEquals(Arrays.asList("HSIc1", "HSIc2"), codes);
        // each contract's row is the quote that the stream fills, and shows the server's last price
        StubData data = MarketSession.data();
        assertTrue(LoggedInStart.idleUntil(20, () -> {
            for (Object row : page.tableAdapter.visibleRows.subList(3, 5))
                if (row != page.sessionState.getQuoteItem(((Quote) row).code, false)
                        || ((Quote) row).nominal != data.instrument(((Quote) row).code).last) return false;
            return true;
        }));
    }

    /** Phone: the futures popover from the workspace menu; its group box, tapped, lays out the groups (no ClassCastException). */
    @Test
    public void theGroupBoxShowsTheGroups() throws Exception {
        RootActivity root = MarketSession.start();
        root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
        assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftPopupLayout != null
                && root.dialogFragment.leftPopupLayout.findViewWithTag("Futures^None") != null));
        root.dialogFragment.leftPopupLayout.findViewWithTag("Futures^None").performClick();
        FuturesTableFragment[] page = new FuturesTableFragment[1];
        assertTrue("no futures groups", LoggedInStart.idleUntil(20, () -> {
            NorsaLioCtrl cell = root.layoutOverlay == null ? null : root.layoutOverlay.cellAt(0);
            page[0] = cell != null && cell.currentWorkspace() instanceof FuturesTableFragment ? (FuturesTableFragment) cell.currentWorkspace() : null;
            return page[0] != null && !page[0].groupList.isEmpty();
        }));
        page[0].panel.layout.performClick();
        ListView groups = page[0].panel.picker.views.leftList;
        assertTrue("no groups shown", LoggedInStart.idleUntil(10, () -> page[0].panel.dialog.isShowing() && groups.isShown()
                && groups.getChildCount() == page[0].groupList.size()));
    }
}
