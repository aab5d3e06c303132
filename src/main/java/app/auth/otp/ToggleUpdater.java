/*
 * Runnable that sets two visibilities on the OTP screen. The container is shown only in Login mode
 * with softTokenEnabled set in infoSession, and the footer button follows the visible flag; GONE
 * frees their layout space.
 */
package app.auth.otp;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ToggleUpdater implements Runnable {
    public final OtpFragment screen;
    public final Boolean visible;

    @Override
    public void run() {
        RelativeLayout layout = screen.views.container;
        if (layout != null)
            layout.setVisibility(screen.mode == ScreenState.Login && screen.infoSession.softTokenEnabled ? View.VISIBLE : View.GONE);

        Button button = screen.views.footerButton;
        if (button != null)
            button.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    public ToggleUpdater(OtpFragment screen, Boolean visible) {
        this.screen = screen;
        this.visible = visible;
    }
}
