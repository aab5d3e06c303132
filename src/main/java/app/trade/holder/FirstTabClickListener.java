/*
 * Click handler that moves the owner's pager to page 0; if there is no pager, the click does
 * nothing.
 */
package app.trade.holder;

import android.view.View;

public class FirstTabClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onClick(View view) {
        if (owner.viewHolder.pager != null) {
            owner.viewHolder.pager.setCurrentItem(0);
        }
    }

    public FirstTabClickListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
