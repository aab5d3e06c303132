/*
 * Checks the confirm panel's submitTransfer against a recording PanelHost that stands in for its
 * host. It submits first with no transfer set, when the host must receive nothing, and then with a
 * transfer and a typed key, which must reach the host unchanged.
 */
package app.cashtransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.model2.record.DetailRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The confirm panel hands the transfer it shows, with the typed security key, to its host; with
 * no transfer shown nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class CashTransferConfirmSubmitTest {

    /**
     * Keeps the arguments of the last confirmTransfer call; both fields stay null until it is
     * called, which the first assertNull relies on.
     */
    static class RecordingHost implements PanelHost {
        DetailRecord record;
        String secKey;

        @Override
        public void confirmTransfer(DetailRecord record, String secKey) {
            this.record = record;
            this.secKey = secKey;
        }
    }

    @Test
    public void submitPassesTheTransferAndKeyToTheHost() {
        CashTransferConfirmFragment panel = new CashTransferConfirmFragment();
        RecordingHost host = new RecordingHost();
        panel.host = host;

        // No transferData has been set yet.
        panel.submitTransfer();
        assertNull(host.record);

        DetailRecord transfer = new DetailRecord();
        transfer.accountNo = "12345678";
        panel.transferData = transfer;
        panel.secKeyRequired = true;
        panel.secKeyInput = "9876";
        panel.submitTransfer();
        // assertSame: the host must receive the very record instance the panel held.
        assertSame(transfer, host.record);
        assertEquals("9876", host.secKey);
    }
}
