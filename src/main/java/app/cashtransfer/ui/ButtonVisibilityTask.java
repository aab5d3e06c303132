package app.cashtransfer.ui;

import android.view.View;

/** Shows the back and help buttons or the save button, depending on the loading state. */
public class ButtonVisibilityTask implements Runnable {
    public final CashTransferFragment2 owner;

    public ButtonVisibilityTask(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // While loading only the save button shows; otherwise back and help show and save is
        // hidden.
        if (owner.viewHolder.backButton != null)
            owner.viewHolder.backButton.setVisibility(owner.loading ? View.GONE : View.VISIBLE);
        if (owner.viewHolder.helpButton != null)
            owner.viewHolder.helpButton.setVisibility(owner.loading ? View.GONE : View.VISIBLE);
        if (owner.viewHolder.saveButton != null)
            owner.viewHolder.saveButton.setVisibility(owner.loading ? View.VISIBLE : View.GONE);
    }
}
