/*
 * Runnable that writes one label text and two button captions into the host panel's views when
 * posted. The first button takes the visibility passed to the constructor. The second button is
 * always made visible. Each view is null-checked separately, so any missing view is skipped
 * without affecting the others.
 */
package app.auth.otp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ButtonTextUpdater implements Runnable {
    public final QuotePanel host;

    public final String labelText;
    public final String buttonText;
    public final String secondButtonText;
    public final int buttonVisibility;

    public ButtonTextUpdater(QuotePanel host, String labelText, String buttonText, int buttonVisibility, String secondButtonText, int copyFlag) {

        this.host = host;
        this.labelText = labelText;
        this.buttonText = buttonText;
        this.buttonVisibility = buttonVisibility;
        this.secondButtonText = secondButtonText;
    }

    @Override
    public void run() {
        TextView timeText = this.host.views.timeText;
        Button firstButton = this.host.views.firstButton;
        Button secondButton = this.host.views.secondButton;

        if (timeText != null) {
            timeText.setText(this.labelText);
        }

        if (firstButton != null) {
            firstButton.setText(this.buttonText);
            firstButton.setVisibility(this.buttonVisibility);
        }

        if (secondButton != null) {
            secondButton.setText(this.secondButtonText);
            // The second button is forced to VISIBLE whatever buttonVisibility says; only the
            // first button follows that value.
            secondButton.setVisibility(View.VISIBLE);
        }

    }
}
