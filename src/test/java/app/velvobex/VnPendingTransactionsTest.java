package app.velvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.account.model.TransactionRecord;
import app.compat.StringUtils;
import app.config.SessionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.market.MarketSession;

/**
 * The VN build's pending transactions from the app's login: the page asks for the client's pending
 * transactions on the trade server's business date (the G2 stream's time message), lists the stub's
 * one with its trans date and value date, and a confirmed cancel takes it off the list at the next refresh. Then,
 * logged out and in again as the ACBS client (offered several transaction types, so the page shows the one chosen as
 * its title), the title reads as drawn after Settings, Theme, Black and back to White with the page open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VnPendingTransactionsTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void pendingTransactionIsListedAndCancelled() throws Exception {
        RootActivity root = LoggedInStart.login();
        assertTrue("no server time", LoggedInStart.idleUntil(30,
                () -> !StringUtils.isNullDate(SessionState.getInstance().getStock("SI_G2Trade").dateWithTime)));
        VelvoBexFragment page = MarketSession.host(root, DeepLinkTarget.PendingTransaction, ScreenMode.None);
        page.setPendingClose();                       // as the popover's refresh task opens it
        page.onWorkspaceChanged();                    // its container's reload (the page asks it by notifyPageChanged)
        assertTrue("no pending row", LoggedInStart.idleUntil(15, () -> page.velvoBexList.size() == 1 && !page.isOverlayShown));
        TransactionRecord row = (TransactionRecord) page.velvoBexList.get(0);
        assertEquals("T0001", row.key);
        assertEquals("C1001", row.clientId);
        assertEquals("value date", "01/12/2025", ValueFormat.formatDate(QuoteField.Date, row.valueDate));
        // the row's Trans date and Value date, the data file's 20251128 and 20251201
        ArrayList<View> date = new ArrayList<>(), value = new ArrayList<>();
        assertTrue("no trans date 28/11/2025 or value date 01/12/2025 on the page", LoggedInStart.idleUntil(10, () -> {
            page.getView().findViewsWithText(date, "28/11/2025", View.FIND_VIEWS_WITH_TEXT);
            page.getView().findViewsWithText(value, "01/12/2025", View.FIND_VIEWS_WITH_TEXT);
            return !date.isEmpty() && !value.isEmpty();
        }));

        new ConfirmCancelListener(page, row).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue("no cancel reply", LoggedInStart.idleUntil(15, () -> !page.isOverlayShown));
        page.onWorkspaceChanged();                    // the page's refresh
        assertTrue("still listed", LoggedInStart.idleUntil(15, () -> page.velvoBexList.isEmpty() && !page.isOverlayShown));
        root.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        titleReadsAfterThemeSwitches(root);
    }

    /** Settings, Logout, confirmed; the ACBS client logs in; its pending page's title reads as drawn after a switch to Black and back to White. */
    private static void titleReadsAfterThemeSwitches(RootActivity root) throws Exception {
        app.login.ui.LogoutTest.logout(root, (AppDelegate) root.getApplication());   // Settings, Logout, OK
        LoggedInStart.login(root, "acbs", "acbs789");                 // offered cash transfer, rights and stock transfer
        VelvoBexFragment page = MarketSession.host(root, DeepLinkTarget.PendingTransaction, ScreenMode.None);
        page.setPendingClose();
        page.onWorkspaceChanged();
        assertTrue("no title shown", LoggedInStart.idleUntil(15, () -> page.views.titleView.isShown()
                && "Linkup online cash transfer".equals(page.views.titleView.getText().toString()) && !page.isOverlayShown));
        for (boolean black : new boolean[] {true, false}) {
            if (black)
                InfobarStartTest.pickBlackTheme(root);    // Settings, Theme, Black with the page open
            else
                InfobarStartTest.pickWhiteTheme(root);    // and back to White
            List<String> faults = InfobarStartTest.drawnHardToRead(List.of(page.views.titleView));
            assertTrue("the title after the switch to " + (black ? "Black: " : "White: ") + faults, faults.isEmpty());
        }
    }
}
