package app.auth.otp;

import android.view.View;
import android.widget.Button;

public class ButtonStateUpdater implements Runnable {
    public final OtpFragment screen;
    public final int pendingCount;

    @Override
    public void run() {
        Button submitBtn = screen.views.submitButton;
        if (submitBtn != null) {
            submitBtn.setEnabled(!screen.isSoftToken() && pendingCount <= 0 && !screen.isOverlayShown);
            screen.views.submitButton.setVisibility(screen.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
        }

        Button resetBtn = screen.views.resendButton;
        if (resetBtn != null)
            resetBtn.setVisibility(screen.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
    }

    public ButtonStateUpdater(OtpFragment screen, int pendingCount) {
        this.screen = screen;
        this.pendingCount = pendingCount;
    }
}
