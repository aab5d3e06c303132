/*
 * Tests the pending-transaction page's cancel path without a server. Each test builds a
 * VelvoBexFragment wired to a SentGateway's controller and a pending TransactionRecord, then calls
 * a ConfirmCancelListener or the page's reply handler directly. The gateway keeps what the page
 * sends in its sent field, which the tests read for the message type and the DEFAULT section's
 * fields, or expect to be null when nothing went out.
 */
package app.velvobex;

import app.trade.SentGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.taltelin.mobilecore.AppDelegate;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.TransactionRecord;
import app.field.MarketActionCode;
import app.model2.record.NamedRecord;
import app.trade.enums.MessageType;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/** Cancelling a pending transaction: the confirmed cancel goes to the gateway with its reference. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class PendingCancelTest {

    /**
     * A fresh gateway is made before each test, so sent starts empty in every one.
     */
    private SentGateway gateway;
    private VelvoBexFragment page;
    private TransactionRecord pending;

    /**
     * Runs before each test; the page's controller is the gateway's, which is how the page's
     * requests end up in sent.
     */
    @Before
    public void setUp() throws Exception {
        gateway = SentGateway.create();
        WorkspaceController controller = gateway.controller();
        page = new VelvoBexFragment();
        page.controller = controller;
        page.pendingCode = "C1001";
        pending = new TransactionRecord("T0001", "C1001");
        // PI is the status the confirmed cancel is expected to carry in its STATUS field.
        pending.status = MarketActionCode.PI;
        pending.transCode = "OCT";
    }

    @Test
    public void confirmedCancelIsSentWithTheReference() {
        // The dialog argument is null; only the button passed decides whether a cancel is sent.
        new ConfirmCancelListener(page, pending).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(RequestType.VelvoBexCancel, gateway.sent.messageType);
        // The sent fields are checked against the record: its key as the reference number, its
        // client id, and the status PI.
        FieldStore fields = gateway.sent.findFirstSection(OrderRequestType.DEFAULT);
        assertEquals("T0001", fields.getString(FieldKey.REF_NUM));
        assertEquals("C1001", fields.getString(FieldKey.CLIENT_ID));
        assertEquals("PI", fields.getString(FieldKey.STATUS));
    }

    @Test
    public void declinedOrStockTransferCancelIsNotSent() {
        // Nothing goes out on the negative button, nor on a positive one once the page's transCode
        // is OST; the single null check covers both clicks.
        new ConfirmCancelListener(page, pending).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        page.transCode = "OST";
        new ConfirmCancelListener(page, pending).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertNull(gateway.sent);
    }

    @Test
    public void thePreviousClientsReplyLiftsTheOverlay() {
        page.isOverlayShown = true;                    // C1001's query is out
        page.pendingCode = "C1002";                    // and the shown client changed meanwhile
        // The reply names its client in hint; C1001's reply must lift the overlay although the
        // page has since moved to C1002.
        NamedRecord reply = new NamedRecord(0, MessageType.None, true);
        reply.hint = "C1001";
        page.onRequestCompleted(reply);
        assertFalse("the overlay stays up after C1001's reply", page.isOverlayShown);
    }
}
