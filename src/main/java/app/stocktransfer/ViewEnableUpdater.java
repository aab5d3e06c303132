/*
 * Runnable that switches the transfer screen between its enabled and disabled layouts. It sets the
 * enabled state of the details and footer layouts, the input field and the submit button, then
 * swaps which text views are shown. Each view is skipped when null.
 */
package app.stocktransfer;

import android.view.View;

public class ViewEnableUpdater implements Runnable {
    public final StockTransferFragment owner;
    public final boolean enabled;

    public ViewEnableUpdater(StockTransferFragment owner, boolean enabled)
    {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run()
    {
        if (this.owner.views.detailsLayout != null)
            this.owner.views.detailsLayout.setEnabled(this.enabled);
        if (this.owner.views.footerLayout != null)
            this.owner.views.footerLayout.setEnabled(this.enabled);
        if (this.owner.views.inputField != null)
            this.owner.views.inputField.setEnabled(this.enabled);
        if (this.owner.views.submitButton != null)
            this.owner.views.submitButton.setEnabled(this.enabled);

        // The title text shows only while disabled, and the message, label, error and status texts
        // only while enabled. GONE removes a view from the layout instead of just hiding it.
        if (this.owner.views.titleText != null)
            this.owner.views.titleText.setVisibility(this.enabled ? View.GONE : View.VISIBLE);
        if (this.owner.views.messageText != null)
            this.owner.views.messageText.setVisibility(this.enabled ? View.VISIBLE : View.GONE);
        if (this.owner.views.labelText != null)
            this.owner.views.labelText.setVisibility(this.enabled ? View.VISIBLE : View.GONE);
        if (this.owner.views.errorText != null)
            this.owner.views.errorText.setVisibility(this.enabled ? View.VISIBLE : View.GONE);
        if (this.owner.views.statusText != null)
            this.owner.views.statusText.setVisibility(this.enabled ? View.VISIBLE : View.GONE);
    }
}
