/*
 * Handles a click on the first tab: it moves the fragment's pager to page 0 and hides the holdings
 * view's header, skipping either step whose view is null.
 */
package app.orders;

import android.view.View;

/**
 * First tab click listener
 */
public class FirstTabClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment owner;

    public FirstTabClickListener(final PortfolioEquityFragment pef) {
        owner = pef;
    }

    @Override
    public void onClick(View view) {
        if (owner.viewHolder.pager != null) {
            owner.viewHolder.pager.setCurrentItem(0);
        }

        if (owner.holdingsView != null) {
            owner.holdingsView.setHeaderVisible(false);
        }
    }
}
