/*
 * Forwards a click on whatever view it is attached to into the owning fragment's submitTransfer,
 * and keeps no state of its own.
 */
package app.cashtransfer.ui;

import android.view.View;

public class FormSubmitClickListener implements View.OnClickListener {
    public final CashTransferFragment owner;

    public FormSubmitClickListener(CashTransferFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        this.owner.submitTransfer();
    }
}
