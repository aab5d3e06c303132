/*
 * Runnable that first matches the details fragment's editability to the owner's permission. It
 * then swaps that fragment into the owner's container with a right-to-left slide and pushes the
 * swap onto the back stack.
 */
package app.stocktransfer;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import app.ui.AnimRes;

public class FragmentRefresher implements Runnable {
    public final StockTransferFragment2 owner;

    @Override
    public void run() {
        if(this.owner.detailsFragment != null) {
            this.owner.detailsFragment.setEditable(this.owner.hasPermission());
        }

        // Without a container the editability is still updated, but no swap happens.
        if(this.owner.viewHolder.container != null) {
            FragmentManager fragmentManager = this.owner.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
            transaction.replace(this.owner.viewHolder.container.getId(), this.owner.detailsFragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the swap commit even after the owner's state has been
            // saved.
            transaction.commitAllowingStateLoss();
        }

    }

    public FragmentRefresher(final StockTransferFragment2 owner) {
        this.owner = owner;
    }
}
