package client.info.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.config.SessionState;
import app.format.StockHelper;
import app.norsalio.NorsaLioCtrl;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

/**
 * The VN build's client info from the app's login: the phone cell's workspace menu offers the page
 * as a popover; opened, it asks for the logged-in client's basic info and shows the client's name; its "Auth type" row
 * shows whole above the cell's footer, whose "Account ID :" ends a space before the account. Switched to the
 * client's futures account, it shows the Birthday of the data file's account row (the G2FF login's account info).
 * Then Settings, System info: its Sync orderbook and Report buttons' words read as drawn in Black, White and Black again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        rowsAboveTheFooter(page[0], root.layoutOverlay.cellAt(0));

        SessionState session = ((AppDelegate) root.getApplication()).session;
        assertTrue("no futures account", LoggedInStart.idleUntil(30, () -> "F1001(F)".equals(session.lastFuturesClientId)));
        StockHelper.selectSymbol("F1001(F)");           // as the account picker selects it
        assertTrue("futures client's Birthday: " + page[0].views.infoText40.getText(), LoggedInStart.idleUntil(15,
                () -> page[0].views.infoText40.isShown() && "24/07/1985".contentEquals(page[0].views.infoText40.getText())));
        app.settings.language.ProfileLogReportTest.systemInfoButtonsRead(root, true);   // Settings, System info: Sync orderbook and Report read
    }

    private static void rowsAboveTheFooter(ClientInfoCtrl page, NorsaLioCtrl cell) throws Exception {
        LoggedInStart.idle(3);
        TextView authType = page.getView().findViewById(ViewIds.lblCapAPI_AType), caption = cell.accountIdCaption, account = cell.accountIdValue;
        int top = 0;                                    // in the cell's pager, which clips it
        for (View view = authType; view != cell.viewPager; view = (View) view.getParent())
            top += view.getTop() - ((View) view.getParent()).getScrollY();
        assertTrue("\"Auth type\" at y " + top + ".." + (top + authType.getHeight()) + " in the " + cell.viewPager.getHeight() + " px above the footer",
                top >= 0 && top + authType.getHeight() <= cell.viewPager.getHeight() && cell.viewPager.getBottom() <= cell.panelSnap.getTop());
        float end = caption.getLeft() + caption.getTotalPaddingLeft() + caption.getPaint().measureText(caption.getText().toString());
        assertTrue("\"" + caption.getText() + "\" ends at x " + end + ", \"" + account.getText() + "\" begins at " + account.getLeft(), caption.isShown()
                && "C1001".contentEquals(account.getText()) && account.getLeft() + account.getTotalPaddingLeft() - end >= caption.getPaint().measureText(" "));
    }
}
