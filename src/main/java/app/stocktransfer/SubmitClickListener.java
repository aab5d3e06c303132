/*
 * Submit handler for the confirm fragment. With an item selected, it clears the required styling
 * and asks the StockTransferFragment2 controller for the selected detail, keeping loading on only
 * when requestSelectedDetail returns true.
 */
package app.stocktransfer;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final StockTransferConfirmFragment owner;

    public SubmitClickListener(StockTransferConfirmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view)
    {
        if (this.owner.selectedItem == null)
            return;

        this.owner.updateRequiredState(false);

        if (this.owner.controller2 != null)
        {
            ((StockTransferFragment2)this.owner.controller2).setLoading(true);

            if (!((StockTransferFragment2)this.owner.controller2).requestSelectedDetail())
                ((StockTransferFragment2)this.owner.controller2).setLoading(false);
        }
    }
}
