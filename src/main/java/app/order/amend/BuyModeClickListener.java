/*
 * Puts the AmendOrderFragment's numeric pad on price2 (inputMode 1) when trading is enabled, first
 * clearing price2's invalid marking.
 */
package app.order.amend;

import android.view.View;

public class BuyModeClickListener implements android.view.View.OnClickListener {
    public final AmendOrderFragment owner;

    public BuyModeClickListener(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.tradingEnabled) {
            owner.setNumPadActive(true);
            owner.updatePrice2Label(true);
            // commitCurrentInput runs before inputMode changes, so it acts on the field being
            // left. Tapping the mode that is already active skips the switch.
            if (owner.inputMode != 1) {
                owner.commitCurrentInput();
                owner.inputMode = 1;
                owner.refreshInput();
                owner.showNumPad();
            }
        }
    }
}
