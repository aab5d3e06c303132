package app.trade.amend;

import android.view.View;

/**
 * Routes the click to the refresh-power handler with the clicked view.
 */
public class ControllerClickListener2 implements View.OnClickListener {
    public final AmendOrderFragment controller;

    public ControllerClickListener2(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AmendOrderFragment.onLoadBuyingPowerClick(controller, view);
    }
}
