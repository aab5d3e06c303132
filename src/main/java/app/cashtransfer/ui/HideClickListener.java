/*
 * Each click on the attached view calls the owner's queryAccounts with false; the clicked view is
 * not used.
 */
package app.cashtransfer.ui;

import android.view.View;

/** Queries the accounts again. */
public class HideClickListener implements View.OnClickListener {
    public final CashTransferFragment2 owner;

    public HideClickListener(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.queryAccounts(false);
    }
}
