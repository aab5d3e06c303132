/*
 * Handles a click on the second tab: it moves the fragment's pager to page 1 and hides the orders
 * view's header, skipping null views.
 */
package app.orders;

import android.view.View;

public class SecondTabClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment owner;

    public SecondTabClickListener(final PortfolioEquityFragment pef) {
        owner = pef;
    }

    @Override
    public void onClick(View view) {
        if (owner.viewHolder.pager != null) {
            owner.viewHolder.pager.setCurrentItem(1);
        }
        if (owner.ordersView != null) {
            owner.ordersView.setHeaderVisible(false);
        }
    }

}
