/*
 * Tests CashTransferFragment2.confirmTransfer against a SentGateway, which keeps the message the
 * page sends in its sent field. setUp wires a fresh page to the gateway's controller with client
 * code C1001 and bank transfer mode. One test reads the fields of the sent CashTransfer request;
 * the other clears the mode and expects no message and no overlay.
 */
package app.cashtransfer.ui;

import app.trade.SentGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.taltelin.mobilecore.AppDelegate;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.trade.cache.FieldKey;
import app.field.TransferType;
import app.model2.record.DetailRecord;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldStore;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/** The confirm step of the cash transfer page sends the confirmed transfer to the trade gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class CashTransferSendTest {

    /**
     * Its sent field is null until the page sends something, which the second test checks.
     */
    private SentGateway gateway;
    private CashTransferFragment2 page;

    @Before
    public void setUp() throws Exception {
        gateway = SentGateway.create();
        WorkspaceController controller = gateway.controller();
        page = new CashTransferFragment2();
        // The page uses the gateway's controller, so its request ends up in gateway.sent.
        page.controller = controller;
        // Sent as the request's CLIENT_ID.
        page.pendingCode = "C1001";
        page.transMode = TransferType.Bank;
    }

    private static DetailRecord transfer() {
        DetailRecord record = new DetailRecord();
        record.amount = 5000.0;
        record.bankName = "Test Bank";
        record.accountNo = "12345678";
        record.remark = "rent";
        return record;
    }

    @Test
    public void confirmSendsTheTransferWithTheSecurityKey() {
        page.confirmTransfer(transfer(), "9876");
        assertEquals(RequestType.CashTransfer, gateway.sent.messageType);
        // The transfer fields are read from the message's DEFAULT section.
        FieldStore fields = gateway.sent.findFirstSection(OrderRequestType.DEFAULT);
        assertEquals("C1001", fields.getString(FieldKey.CLIENT_ID));
        assertEquals("12345678", fields.getString(FieldKey.BANK_ACCOUNT_NO));
        // Gives 0 when the field is missing, so a missing amount fails against 5000.0.
        assertEquals(5000.0, fields.getDouble(FieldKey.MV_TRANSFER_AMT, 0, false), 0);
        // The security key passed to confirmTransfer is sent under PASSWORD.
        assertEquals("9876", fields.getString(FieldKey.PASSWORD));
    }

    @Test
    public void withoutATransferModeNothingIsSentAndTheOverlayGoes() {
        // With no transfer mode, confirmTransfer must send nothing and must leave the overlay
        // hidden.
        page.transMode = TransferType.None;
        page.confirmTransfer(transfer(), "9876");
        assertNull(gateway.sent);
        assertFalse(page.isOverlayShown);
    }
}
