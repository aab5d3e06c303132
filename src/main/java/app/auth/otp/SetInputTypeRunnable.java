/*
 * Runnable that sets input types on the change-password screen. The second input always becomes
 * masked text password input, while the third and fourth inputs take the given inputType. Null
 * views are skipped.
 */
package app.auth.otp;

import android.text.InputType;

/**
 * set input type
 */
public class SetInputTypeRunnable implements Runnable {

    public final ChangePasswordFragment screen;
    public final int inputType;

    public SetInputTypeRunnable (ChangePasswordFragment screen, int inputType) {
        this.screen = screen;
        this.inputType = inputType;
    }

    @Override
    public void run() {
        if (this.screen.views.secondInput != null)
            this.screen.views.secondInput.setInputType (
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The first input keeps whatever type it already has.
        if (this.screen.views.thirdInput != null)
            this.screen.views.thirdInput.setInputType (this.inputType);
        if (this.screen.views.fourthInput != null)
            this.screen.views.fourthInput.setInputType (this.inputType);
    }
}
