/*
 * Starts a logged-in session, opens the first cell's workspace menu and taps its Futures entry. It
 * then polls until the layout overlay's first cell shows a FuturesTableFragment with a non-empty
 * groupList. Next it taps the group box and waits until the picker dialog lists one row per group.
 * tearDown stops the session after each test, so every start begins fresh.
 */
package app.futures.ui;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.market.MarketSession;
import app.norsalio.NorsaLioCtrl;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/** The futures table's group box from the start (phone). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class FuturesGroupBoxTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    /** Phone: the futures popover from the workspace menu; its group box, tapped, lays out the groups (no ClassCastException). */
    @Test
    public void theGroupBoxShowsTheGroups() throws Exception {
        RootActivity root = MarketSession.start();
        root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
        // The wait requires the "Futures^None" entry to exist, because findViewWithTag returns
        // null until the menu has laid it out.
        assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftPopupLayout != null
                && root.dialogFragment.leftPopupLayout.findViewWithTag("Futures^None") != null));
        root.dialogFragment.leftPopupLayout.findViewWithTag("Futures^None").performClick();
        // The one-element array lets the polling lambda, which may only capture effectively final
        // locals, hand the page it finds back out.
        FuturesTableFragment[] page = new FuturesTableFragment[1];
        assertTrue("no futures groups", LoggedInStart.idleUntil(20, () -> {
            // layoutOverlay can still be null while the popover opens, so each poll checks it
            // before asking for the cell.
            NorsaLioCtrl cell = root.layoutOverlay == null ? null : root.layoutOverlay.cellAt(0);
            page[0] = cell != null && cell.currentWorkspace() instanceof FuturesTableFragment ? (FuturesTableFragment) cell.currentWorkspace() : null;
            return page[0] != null && !page[0].groupList.isEmpty();
        }));
        page[0].panel.layout.performClick();
        ListView groups = page[0].panel.picker.views.leftList;
        // getChildCount counts only rows that are laid out, so this also requires every group's
        // row to fit in the list at once.
        assertTrue("no groups shown", LoggedInStart.idleUntil(10, () -> page[0].panel.dialog.isShowing() && groups.isShown()
                && groups.getChildCount() == page[0].groupList.size()));
    }
}
