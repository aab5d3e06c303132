/*
 * Runnable that shows the confirm fragment's message, input field, negative button and divider
 * when the owner is editable, and makes them invisible otherwise.
 */
package app.stocktransfer;

import android.view.View;

public class ViewVisibilityUpdater implements Runnable {
    public final StockTransferConfirmFragment owner;

    public ViewVisibilityUpdater(StockTransferConfirmFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        // INVISIBLE keeps each view's space in the layout, so the dialog does not resize when
        // editing is turned off.
        if (this.owner.views.messageText != null)
            this.owner.views.messageText.setVisibility(!this.owner.editable ? View.INVISIBLE : View.VISIBLE);
        if (this.owner.views.inputField != null)
            this.owner.views.inputField.setVisibility(!this.owner.editable ? View.INVISIBLE : View.VISIBLE);
        if (this.owner.views.negativeButton != null)
            this.owner.views.negativeButton.setVisibility(!this.owner.editable ? View.INVISIBLE : View.VISIBLE);
        if (this.owner.views.dividerView != null)
            this.owner.views.dividerView.setVisibility(!this.owner.editable ? View.INVISIBLE : View.VISIBLE);
    }
}
