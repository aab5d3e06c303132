/*
 * Click listener that passes the clicked view to the static AmendOrderFragment.onConfirmClick for
 * the controller it holds.
 */
package app.trade.amend;

import android.view.View;

public class ThirdConfirmAmendClickListener implements View.OnClickListener {
    public final AmendOrderFragment controller;

    public ThirdConfirmAmendClickListener(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AmendOrderFragment.onConfirmClick(controller, view);
    }
}
