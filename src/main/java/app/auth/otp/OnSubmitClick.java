/*
 * Click listener that clears the OTP input and reports a null value with FALSE to the screen's
 * listener if one is set; it does not show the overlay.
 */
package app.auth.otp;

import android.view.View;

public class OnSubmitClick implements View.OnClickListener {
    public final OtpFragment screen;

    @Override
    public void onClick(View view) {
        screen.clearInput();

        ValueEnteredListener listener = screen.otpListener;
        if (listener != null)
            listener.onValueEntered(screen, null, Boolean.FALSE);
    }

    public OnSubmitClick(OtpFragment screen) {
        this.screen = screen;
    }
}
