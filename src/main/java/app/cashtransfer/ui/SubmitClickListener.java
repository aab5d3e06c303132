package app.cashtransfer.ui;

import android.view.View;

/** Clears the form errors and queries the page again (its limits and bank accounts) unless the panel is busy. */
public class SubmitClickListener implements View.OnClickListener {
    public final CashTransferFragment2 owner;

    public SubmitClickListener(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks while busy are ignored, so the page is not queried again during a request.
        if (!owner.estCiaPending) {
            if (owner.accountFragment != null)
                owner.accountFragment.clearErrors();
            owner.onWorkspaceChanged();
        }
    }
}
