/*
 * Click handler that sets up the app's number pad inside the owner's footer layout; if the app has
 * no number pad, the click does nothing.
 */
package app.trade.holder;

import android.view.View;

public class PanelToggleClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onClick(View view) {
        if (owner.app.numPad != null) {
            owner.app.numPad.setupContainer(owner.viewHolder.footerLayout, true);
        }
    }

    public PanelToggleClickListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
