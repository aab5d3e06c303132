package app.cashtransfer.ui;

import static org.junit.Assert.assertEquals;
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

import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.BrokerCode;
import app.stocktransfer.VnStockTransferStartTest;
import stubs.data.StubData;

/**
 * The VN cash transfer of a login whose system parameter VERIFY_OTP lists the transfer (the stub's ACBS
 * client): the confirm panel asks for the one-time password; the server refuses a wrong one with its
 * message and sends the transfer with the client's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnCashTransferOtpTest {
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
    public void transferAsksForTheOtp() throws Exception {
        RootActivity root = VnStockTransferStartTest.loginAcbs();
        CashTransferFragment2 page = VnCashTransferStartTest.openPage(root);
        CashTransferFragment form = page.accountFragment;
        form.onTextChanged(form.viewHolder.accountInput, "fees");   // the remark
        form.onPadKeyReleased(null, "20000");
        form.viewHolder.submitButton.performClick();
        CashTransferConfirmFragment confirm = page.otpFragment;
        assertTrue("no confirm panel", LoggedInStart.idleUntil(10, () -> confirm.isAdded() && confirm.transferData != null));
        assertTrue("no OTP asked", confirm.secKeyRequired && confirm.widgets.amountInput.getVisibility() == View.VISIBLE);

        StubData.Account account = VnCashTransferStartTest.stubData().login("acbs", "acbs789");
        double before = account.cash;
        confirm.onTextChanged(confirm.widgets.amountInput, "999999");
        confirm.widgets.cancelButton.performClick();  // the panel's Transfer button
        assertTrue("no refusal", LoggedInStart.idleUntil(15, () -> MessageDialogs.alertDialog != null
                && MessageDialogs.alertDialog.isShowing() && MessageDialogs.alertDialog.message.contains("Invalid OTP")
                && !page.isOverlayShown));
        assertEquals(before, account.cash, 0);
        MessageDialogs.alertDialog.dismiss();

        confirm.onTextChanged(confirm.widgets.amountInput, account.otp);
        confirm.widgets.cancelButton.performClick();
        assertTrue("no transfer", LoggedInStart.idleUntil(15, () -> account.cash == before - 20000 && !page.isOverlayShown));
    }
}
