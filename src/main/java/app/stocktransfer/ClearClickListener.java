/*
 * Click listener that calls updateRequiredState(false) on its owning StockTransferFragment2 on
 * every click.
 */
package app.stocktransfer;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {
    public final StockTransferFragment2 owner;

    @Override
    public void onClick(View view) {
        this.owner.updateRequiredState(false);
    }

    public ClearClickListener(final StockTransferFragment2 owner) {
        this.owner = owner;
    }
}
