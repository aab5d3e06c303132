package client.info.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.norsalio.NorsaLioCtrl;
import app.ui.bottombar.WatchlistFragment;

/**
 * The VN build's client info from the app's login: the phone cell's workspace menu offers the page
 * as a popover; opened, it asks for the logged-in client's basic info and shows the client's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnClientInfoTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void workspaceMenuOpensTheClientsInfo() throws Exception {
        RootActivity root = LoggedInStart.login();
        root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null
                && root.dialogFragment.leftPopupLayout != null && root.dialogFragment.leftPopupLayout.getChildCount() > 0));
        View option = root.dialogFragment.leftPopupLayout.findViewWithTag("ClientInfo^None");
        assertNotNull("client info not offered", option);
        option.performClick();
        ClientInfoCtrl[] page = new ClientInfoCtrl[1];
        assertTrue("no client info page", LoggedInStart.idleUntil(15, () -> {
            NorsaLioCtrl cell = root.layoutOverlay == null ? null : root.layoutOverlay.cellAt(0);
            WatchlistFragment shown = cell == null ? null : cell.currentWorkspace();
            page[0] = shown instanceof ClientInfoCtrl ? (ClientInfoCtrl) shown : null;
            return page[0] != null && page[0].views.infoText26 != null;
        }));
        assertTrue("no client name: " + page[0].clientDetail, LoggedInStart.idleUntil(15,
                () -> "DEMO CLIENT".contentEquals(page[0].views.infoText26.getText())));
        assertEquals("C1001", page[0].pendingCode);
    }
}
