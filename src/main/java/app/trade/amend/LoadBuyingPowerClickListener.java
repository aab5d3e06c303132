/*
 * Click listener that passes the clicked view to the static
 * AmendOrderFragment.onLoadBuyingPowerClick for the controller given at construction.
 */
package app.trade.amend;

import android.view.View;

public class LoadBuyingPowerClickListener implements View.OnClickListener {
    public final AmendOrderFragment controller;

    public LoadBuyingPowerClickListener(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AmendOrderFragment.onLoadBuyingPowerClick(controller, view);
    }
}
