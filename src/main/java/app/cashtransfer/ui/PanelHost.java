package app.cashtransfer.ui;

import app.model2.record.DetailRecord;

/**
 * The confirm panel's host; ConfirmClickListener casts it to CashTransferFragment2.
 */
public interface PanelHost {
    /** Sends the confirmed transfer with the security key typed on the confirm panel. */
    void confirmTransfer(DetailRecord record, String secKey);
}
