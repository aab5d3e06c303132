package app.stocktransfer;

import b.k.a.a_2;
import b.k.a.g0;

/**
 * Returns to symbolFragment. The details selection is cleared first, and the symbol selection also
 * when reset is true.
 */
public class FragmentSwitcher implements Runnable {
    public final StockTransferFragment2 owner;
    public final boolean reset;

    @Override
    public void run() {
        if(this.owner.detailsFragment != null) {
            this.owner.detailsFragment.onRequestCompleted(null);
        }

        if(this.reset && this.owner.symbolFragment != null) {
            this.owner.symbolFragment.resetSelection();
        }

        if(this.owner.viewHolder.container != null) {
            g0 fragmentManager = (g0)this.owner.P0();
            a_2 transaction = new a_2(fragmentManager);
            transaction.s(this.owner.viewHolder.container.getId(), this.owner.symbolFragment);
            transaction.c(null);
            transaction.g();
        }

    }

    public FragmentSwitcher(final StockTransferFragment2 owner, final boolean reset) {
        this.owner = owner;
        this.reset = reset;
    }
}
