/*
 * Click listener that clears the OTP input, shows the loading overlay, then reports an empty value
 * with FALSE to the screen's listener if one is set.
 */
package app.auth.otp;

import android.view.View;

public class OnResetClick implements View.OnClickListener {
    public final OtpFragment screen;

    @Override
    public void onClick(View view) {
        screen.clearInput();
        screen.setOverlayVisible(true);

        ValueEnteredListener listener = screen.otpListener;
        if (listener != null)
            listener.onValueEntered(screen, "", Boolean.FALSE);
    }

    public OnResetClick(OtpFragment screen) {
        this.screen = screen;
    }
}
