package app.stocktransfer;

import b.k.a.a_2;
import b.k.a.g0;
import app.ui.AnimRes;

/**
 * Pushes detailsFragment into the container with a slide animation and adds it to the back stack.
 * Editability follows the owner's permission.
 */
public class FragmentRefresher implements Runnable {
    public final StockTransferFragment2 owner;

    @Override
    public void run() {
        if(this.owner.detailsFragment != null) {
            // This is set before the transaction so that the incoming screen shows the correct
            // input state.
            this.owner.detailsFragment.setEditable(this.owner.hasPermission());
        }

        if(this.owner.viewHolder.container != null) {
            g0 fragmentManager = (g0)this.owner.P0();
            a_2 transaction = new a_2(fragmentManager);
            transaction.t(AnimRes.slide_in_right, AnimRes.slide_out_left);
            transaction.s(this.owner.viewHolder.container.getId(), this.owner.detailsFragment);
            transaction.c(null);
            transaction.g();
        }

    }

    public FragmentRefresher(final StockTransferFragment2 owner) {
        this.owner = owner;
    }
}
