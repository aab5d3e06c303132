package app.cashtransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.BrokerCode;
import app.milavan.ui.BalanceRowController;
import app.stocktransfer.VnStockTransferStartTest;
import app.ui.history.TransactionRowView;
import stubs.data.StubData;

/**
 * The VN cash transfer of a login whose system parameter VERIFY_OTP lists the transfer (the stub's ACBS
 * client): the page shows the client's limits; the confirm panel asks for the one-time password; the server
 * refuses a wrong one with its message and sends the transfer with the client's own, after which the key is
 * cleared and a second Transfer sends nothing; the page's limits then follow the server's cash and day total,
 * and the menu's cash statement lists the transfer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        String limits = "Max withdrawable bal 500,000,000|Withdrawable bal 500,000,000|Min tran Amount 10,000|"
                + "Used daily tran Amount 0|Max daily tran Amount 300,000|";
        assertTrue("limits: " + rows(page.getView()), LoggedInStart.idleUntil(10, () -> limits.equals(rows(page.getView()))));
        CashTransferFragment form = page.accountFragment;
        form.onTextChanged(form.viewHolder.accountInput, "fees");   // the remark
        form.onPadKeyReleased(null, "20000");
        assertEquals("the form's Confirm as drawn in White", "[]", VnStockTransferStartTest.buttonHardToRead(form.viewHolder.submitButton).toString());
        form.viewHolder.submitButton.performClick();
        CashTransferConfirmFragment confirm = page.otpFragment;
        assertTrue("no confirm panel", LoggedInStart.idleUntil(10, () -> confirm.isAdded() && confirm.transferData != null));
        assertTrue("no OTP asked", confirm.secKeyRequired && confirm.widgets.amountInput.getVisibility() == View.VISIBLE);
        assertEquals("the confirm panel's Request and Transfer as drawn in White", "[]",
                VnStockTransferStartTest.buttonHardToRead(confirm.widgets.confirmButton, confirm.widgets.cancelButton).toString());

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
        confirm.widgets.cancelButton.performClick();  // again, with the key cleared
        LoggedInStart.idle(3);
        assertEquals(before - 20000, account.cash, 0);
        limitsFollowTheServer(page, account);
        com.taltelin.mobilecore.InfobarStartTest.pickBlackTheme(root);      // Settings, Theme, Black with the page open
        assertEquals("the form's Confirm as drawn in Black (switched with the page open)", "[]", VnStockTransferStartTest.buttonHardToRead(form.viewHolder.submitButton).toString());
        form.onTextChanged(form.viewHolder.accountInput, "fees");
        form.onPadKeyReleased(null, "20000");
        form.viewHolder.submitButton.performClick();              // the confirm panel opened in Black (not sent)
        assertTrue("no confirm panel in Black", LoggedInStart.idleUntil(10, () -> confirm.isAdded() && confirm.transferData != null));
        assertEquals("the confirm panel's Request and Transfer as drawn in Black", "[]",
                VnStockTransferStartTest.buttonHardToRead(confirm.widgets.confirmButton, confirm.widgets.cancelButton).toString());
        statementListsTheTransfer(root);
    }

    /** The menu's Cash statement lists the accepted transfer: a row with a number ref (its movement id), the amount out and its bank account, each text whole (a cell that scrolls sideways within the scrolling part). */
    private static void statementListsTheTransfer(RootActivity root) throws Exception {
        ListView list = VnStockTransferStartTest.openCashStatement(root, root.getCurrentLayout().cellAt(0));
        List<String> words = new ArrayList<>();
        boolean listed = LoggedInStart.idleUntil(20, () -> {
            words.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (!(list.getChildAt(i).getTag() instanceof TransactionRowView))
                    continue;
                TransactionRowView row = (TransactionRowView) list.getChildAt(i).getTag();
                List<TextView> texts = new ArrayList<>();
                VnStockTransferStartTest.texts(list.getChildAt(i), texts);
                texts.forEach(t -> words.add(t.getText() + (VnStockTransferStartTest.cut(t) ? " (cut)" : "")));
                words.add("|");
                if ("Transfer to 0011007788990".equals(row.views.description.getText().toString()))
                    return row.views.code.getText().toString().matches("[0-9]+") && texts.stream().anyMatch(t -> t.getText().toString().equals("20,000"))
                            && texts.stream().noneMatch(VnStockTransferStartTest::cut);
            }
            return false;
        });
        assertTrue("the cash statement's rows list no transfer of 20,000 to 0011007788990: " + words, listed);
    }

    /** After the accepted transfer, and on the page's QUERY button after a VN fill (its cost in dong), the limits read the server's cash and day total. */
    private static void limitsFollowTheServer(CashTransferFragment2 page, StubData.Account account) throws Exception {
        limitsShow(page, account.cash, 20000);           // asked again after the accepted transfer
        double cash = account.cash;                      // the server's cash moves on by a fill of 100 VNM, in dong
        StubData.Order buy = VnCashTransferStartTest.stubData().place("C1007", "VNM", true, 66, 100, false, "04");
        page.viewHolder.backButton.performClick();       // the page's QUERY button
        limitsShow(page, cash - buy.avgFill * 100 * 1000, 20000);
    }

    /** The page's limits read the server's cash and the day's used amount. */
    private static void limitsShow(CashTransferFragment2 page, double cash, double used) throws Exception {
        String withdrawable = String.format(java.util.Locale.US, "|Withdrawable bal %,.0f|", cash);
        String usedDaily = String.format(java.util.Locale.US, "|Used daily tran Amount %,.0f|", used);
        assertTrue("limits: " + rows(page.getView()), LoggedInStart.idleUntil(15,
                () -> rows(page.getView()).contains(withdrawable) && rows(page.getView()).contains(usedDaily)));
    }

    /** The page's balance rows as "label value|", in the order they show. */
    private static String rows(View view) {
        String text = "";
        if (view.getTag() instanceof BalanceRowController) {
            BalanceRowController row = (BalanceRowController) view.getTag();
            text = row.views.labelView.getText() + " " + row.views.valueView.getText() + "|";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += rows(((ViewGroup) view).getChildAt(i));
        return text;
    }
}
