/*
 * Puts the AmendOrderFragment's numeric pad on price3 (inputMode 2) when trading is enabled, first
 * clearing price3's invalid marking.
 */
package app.order.amend;

import android.view.View;

public class SellModeClickListener implements android.view.View.OnClickListener {
    public final AmendOrderFragment owner;

    public SellModeClickListener(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.tradingEnabled) {
            owner.setNumPadActive(true);
            owner.updatePrice3Label(true);
            // commitCurrentInput runs before inputMode changes, so it acts on the field being
            // left. Tapping the mode that is already active skips the switch.
            if (owner.inputMode != 2) {
                owner.commitCurrentInput();
                owner.inputMode = 2;
                owner.refreshInput();
                owner.showNumPad();
            }
        }
    }
}
