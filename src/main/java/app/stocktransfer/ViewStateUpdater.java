/*
 * Runnable that toggles the owner's views by its isRefreshing flag. While refreshing, the action
 * button shows and the label and indicator are GONE, and otherwise the reverse. GONE, unlike
 * INVISIBLE, also frees their layout space, and null views are skipped.
 */
package app.stocktransfer;

import android.view.View;

public class ViewStateUpdater implements Runnable {
    public final StockTransferFragment2 owner;

    @Override
    public void run() {
        if(this.owner.viewHolder.actionButton != null) {
            this.owner.viewHolder.actionButton.setVisibility(this.owner.isRefreshing ? View.VISIBLE : View.GONE);
        }

        if(this.owner.viewHolder.label != null) {
            this.owner.viewHolder.label.setVisibility(this.owner.isRefreshing ? View.GONE : View.VISIBLE);
        }

        if(this.owner.viewHolder.indicator != null) {
            this.owner.viewHolder.indicator.setVisibility(this.owner.isRefreshing ? View.GONE : View.VISIBLE);
        }

    }

    public ViewStateUpdater(final StockTransferFragment2 owner) {
        this.owner = owner;
    }
}
