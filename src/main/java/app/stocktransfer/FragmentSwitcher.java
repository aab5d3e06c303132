/*
 * Runnable that returns the owner's container to the symbol fragment. It first calls
 * onRequestCompleted(null) on the details fragment and optionally resets the symbol selection. It
 * then replaces the container without custom animations and records the swap on the back stack.
 */
package app.stocktransfer;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public class FragmentSwitcher implements Runnable {
    public final StockTransferFragment2 owner;
    public final boolean reset;

    @Override
    public void run() {
        if(this.owner.detailsFragment != null) {
            this.owner.detailsFragment.onRequestCompleted(null);
        }

        // With reset false the current symbol selection is kept across the switch.
        if(this.reset && this.owner.symbolFragment != null) {
            this.owner.symbolFragment.resetSelection();
        }

        if(this.owner.viewHolder.container != null) {
            FragmentManager fragmentManager = this.owner.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(this.owner.viewHolder.container.getId(), this.owner.symbolFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

    }

    public FragmentSwitcher(final StockTransferFragment2 owner, final boolean reset) {
        this.owner = owner;
        this.reset = reset;
    }
}
