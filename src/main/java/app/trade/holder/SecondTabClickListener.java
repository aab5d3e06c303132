/*
 * Click handler that moves the owner's pager to page 1; if there is no pager, the click does
 * nothing.
 */
package app.trade.holder;

import android.view.View;

public class SecondTabClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onClick(View view) {
        if (owner.viewHolder.pager != null) {
            owner.viewHolder.pager.setCurrentItem(1);
        }
    }

    public SecondTabClickListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
