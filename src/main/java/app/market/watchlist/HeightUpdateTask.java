/*
 * Runnable that sets the owner's list footer height: the given height while display mode is active
 * and zero otherwise, reapplying the layout params so the change takes effect; does nothing
 * without a footer.
 */
package app.market.watchlist;

import android.widget.AbsListView;

public class HeightUpdateTask implements Runnable {
    public final TopRankFragment owner;
    public final int height;

    public HeightUpdateTask(TopRankFragment owner, int r) {
        this.owner = owner;
        this.height = r;
    }

    @Override
    public void run() {
        if (owner.footerView != null) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) owner.footerView.getLayoutParams();
            lp.height = owner.isDisplayModeActive() ? height : 0;
            owner.footerView.setLayoutParams(lp);
        }
    }
}
