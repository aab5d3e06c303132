/*
 * Applies the pad's currentMode to its views. middleLayout is hidden while in Default mode, and
 * each of the backspace, clear and confirm buttons is disabled while its own mode is current. The
 * pad's height is then recomputed.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadVisibilityUpdater implements Runnable {

    public final TCUCNumPadView numPad;

    public NumPadVisibilityUpdater(TCUCNumPadView numPad) {
        this.numPad = numPad;
    }

    @Override
    public void run() {
        final NumPadMode defaultMode = NumPadMode.Default;
        // middleLayout
        if (numPad.views.middleLayout != null) {
            // INVISIBLE rather than GONE keeps the layout's space reserved.
            numPad.views.middleLayout.setVisibility(numPad.currentMode == defaultMode ? View.INVISIBLE : View.VISIBLE);
        }

        // Back space button
        if(numPad.views.backspaceButton != null) {
            numPad.views.backspaceButton.setEnabled(numPad.currentMode != NumPadMode.NumPad);
        }

        // Clear button
        if(numPad.views.clearButton != null) {
            numPad.views.clearButton.setEnabled(numPad.currentMode != defaultMode);
        }

        // Confirm button
        if(numPad.views.confirmButton != null) {
            numPad.views.confirmButton.setEnabled(numPad.currentMode != NumPadMode.StockHKSESZ);
        }

        TCUCNumPadView.updateHeight(numPad);
    }
}
