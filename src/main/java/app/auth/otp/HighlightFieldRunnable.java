/*
 * Runnable that makes one input the change-password screen's focused field, turns on its highlight
 * and raises the keyboard for it. A null field leaves the screen's focused field unchanged.
 */
package app.auth.otp;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Set highlight
 */
public class HighlightFieldRunnable implements Runnable {

    public final ChangePasswordFragment screen;
    public final CustEditText field;

    public HighlightFieldRunnable (ChangePasswordFragment screen, CustEditText field) {
        this.screen = screen;
        this.field = field;
    }

    @Override
    public void run() {
        if (field != null) {
            // Highlight field
            this.screen.focusedField = field;
            this.screen.focusedField.setHighlight (true);
            this.screen.focusedField.showKeyboard ();
        }
    }

}
