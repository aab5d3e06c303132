/*
 * Click handler that forwards every tap on its view to the owning confirm fragment's
 * confirmTransfer method.
 */
package app.stocktransfer;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final StockTransferConfirmFragment owner;

    public ActionClickListener(StockTransferConfirmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view)
    {
        this.owner.confirmTransfer();
    }
}
