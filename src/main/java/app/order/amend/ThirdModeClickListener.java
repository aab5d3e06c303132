/*
 * Puts the AmendOrderFragment's numeric pad on quantity (inputMode 3) when qtyEnabled is set,
 * first clearing the quantity label's invalid marking.
 */
package app.order.amend;

import android.view.View;

public class ThirdModeClickListener implements android.view.View.OnClickListener {
    public final AmendOrderFragment owner;

    public ThirdModeClickListener(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.qtyEnabled) {
            owner.setNumPadActive(true);
            owner.updateQtyLabel(true);
            // commitCurrentInput runs before inputMode changes, so it acts on the field being
            // left. Tapping quantity again only reactivates the pad and resets the label.
            if (owner.inputMode != 3) {
                owner.commitCurrentInput();
                owner.inputMode = 3;
                owner.refreshInput();
                owner.showNumPad();
            }
        }
    }
}
