/*
 * Each click on the attached view is forwarded to the owner fragment's submitTransfer; the clicked
 * view is not used.
 */
package app.cashtransfer.ui;

import android.view.View;

/** Submits the cash-transfer request. */
public class ActionClickListener implements View.OnClickListener {
    public final CashTransferFragment2 owner;

    public ActionClickListener(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitTransfer();
    }
}
