/*
 * Click listener that passes any click straight to the screen's submitCode, whichever view was
 * clicked.
 */
package app.auth.otp;

import android.view.View;

public class OnCancelClick implements View.OnClickListener {
    public final OtpFragment screen;

    @Override
    public void onClick(View view) {
        screen.submitCode();
    }

    public OnCancelClick(OtpFragment screen) {
        this.screen = screen;
    }
}
