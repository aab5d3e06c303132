/*
 * Recomputes which of the pad's backspace, clear and confirm buttons are shown, based on its
 * enabled modes. All three are hidden first, then each enabled mode reveals one: Default the clear
 * button, NumPad backspace and StockHKSESZ confirm, while None reveals nothing. Null buttons are
 * skipped.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadButtonResetter implements Runnable {

    public final TCUCNumPadView numPad;

    public NumPadButtonResetter(TCUCNumPadView numPad) {
        this.numPad = numPad;
    }

    @Override
    public void run() {
        // reset all buttons
        if(numPad.views.backspaceButton != null) {
            numPad.views.backspaceButton.setVisibility(View.GONE);
        }
        if(numPad.views.clearButton != null) {
            numPad.views.clearButton.setVisibility(View.GONE);
        }
        if(numPad.views.confirmButton != null) {
            numPad.views.confirmButton.setVisibility(View.GONE);
        }
        // Holding the collection's monitor keeps writers that lock the same object from changing
        // it during the loop.
        synchronized (numPad.enabledModes) {
            // With several modes enabled, several buttons end up visible; order does not matter
            // since each case only turns one on.
            for (NumPadMode mode : numPad.enabledModes) {
                switch (mode) {
                    case Default:
                        if(numPad.views.clearButton != null) {
                            numPad.views.clearButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case NumPad:
                        if(numPad.views.backspaceButton != null) {
                            numPad.views.backspaceButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case StockHKSESZ:
                        if(numPad.views.confirmButton != null) {
                            numPad.views.confirmButton.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }
}
