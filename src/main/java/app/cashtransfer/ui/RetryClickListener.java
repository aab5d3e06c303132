package app.cashtransfer.ui;

import android.view.View;

/** Clears the form errors and queries the page again (its limits and bank accounts) unless the panel is busy. */
public class RetryClickListener implements View.OnClickListener {
    public final CashTransferFragment2 owner;

    public RetryClickListener(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same behaviour as SubmitClickListener: ignored while busy.
        if (!owner.estCiaPending) {
            if (owner.accountFragment != null)
                owner.accountFragment.clearErrors();
            owner.onWorkspaceChanged();
        }
    }
}
