package app.cashtransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import app.config.loader.MessageDialogs;
import app.ui.bottombar.WatchlistFragment;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * The VN build's cash transfer from the app's login: the phone cell's workspace menu opens the page,
 * which asks the client's transfer limits and bank accounts; the form refuses an amount over the
 * day's maximum, and takes one within the limits with its remark to the confirm panel, whose confirm
 * sends the transfer: the server takes it off the client's cash, and the next query shows it as the
 * day's used amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnCashTransferStartTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void transferFromTheMenuMovesTheCash() throws Exception {
        CashTransferFragment2 page = openPage(LoggedInStart.login());
        CashTransferFragment form = page.accountFragment;
        assertEquals("VIETCOMBANK", form.viewHolder.subtitleText.getText().toString());
        assertEquals(300000, page.selectedAccount.maxDailyTranAmt, 0);

        form.onTextChanged(form.viewHolder.accountInput, "rent");
        form.onPadKeyReleased(null, "400000");        // the amount pad: over the day's maximum (300000)
        form.viewHolder.submitButton.performClick();
        assertTrue("no refusal", LoggedInStart.idleUntil(10, () -> MessageDialogs.alertDialog != null
                && MessageDialogs.alertDialog.isShowing() && MessageDialogs.alertDialog.message.contains("max daily limit")));
        assertNull(page.otpFragment.transferData);
        MessageDialogs.alertDialog.dismiss();

        form.onPadKeyReleased(null, "50000");
        form.viewHolder.submitButton.performClick();
        assertTrue("no confirm panel", LoggedInStart.idleUntil(10, () -> page.otpFragment.isAdded()
                && page.otpFragment.widgets.confirmButton != null && page.otpFragment.transferData != null));
        assertEquals("0011004455667", page.otpFragment.widgets.warningText.getText().toString());
        assertFalse(page.otpFragment.secKeyRequired);  // the login's VERIFY_OTP lists no cash transfer

        StubData.Account account = stubData().login(LoggedInStart.USER, LoggedInStart.PASSWORD);
        double before = account.cash;
        page.otpFragment.widgets.confirmButton.performClick();
        assertTrue("no transfer", LoggedInStart.idleUntil(15, () -> account.cash == before - 50000 && !page.isOverlayShown));

        page.onWorkspaceChanged();                    // the page's query again: the day's used amount
        assertTrue("used amount", LoggedInStart.idleUntil(15, () -> page.selectedAccount != null
                && page.selectedAccount.usedDailyTranAmt == 50000 && !page.isOverlayShown));
    }

    /** Opens the cash transfer page from the first cell's workspace menu; returns it once the client's bank account shows. */
    static CashTransferFragment2 openPage(RootActivity root) throws Exception {
        root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null
                && root.dialogFragment.leftLayout != null && root.dialogFragment.leftLayout.getChildCount() > 0));
        View option = root.dialogFragment.leftLayout.findViewWithTag("CashTransfer^None");   // one of the cell's own pages
        assertNotNull("cash transfer not offered", option);
        option.performClick();
        CashTransferFragment2[] shown = new CashTransferFragment2[1];
        assertTrue("no cash transfer page", LoggedInStart.idleUntil(15, () -> {
            WatchlistFragment page = root.getCurrentLayout().cellAt(0).currentWorkspace();
            shown[0] = page instanceof CashTransferFragment2 ? (CashTransferFragment2) page : null;
            return shown[0] != null && shown[0].accountFragment != null && shown[0].accountFragment.viewHolder.submitButton != null;
        }));
        CashTransferFragment2 page = shown[0];
        CashTransferFragment form = page.accountFragment;
        assertTrue("no bank account", LoggedInStart.idleUntil(15, () -> page.canTransfer && !page.isOverlayShown
                && form.selectedAccount != null && page.selectedAccount != null));
        return page;
    }

    /** The running stub servers' data. */
    static StubData stubData() throws Exception {
        java.lang.reflect.Field running = LoggedInStart.class.getDeclaredField("servers");
        running.setAccessible(true);
        return ((StubServers) running.get(null)).data;
    }
}
