/*
 * Sets one fixed text on one button when run, so the label change can be queued as a Runnable; a
 * null button makes run do nothing.
 */
package app.keypad.v2;

import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;

public class ButtonTextRunnable implements Runnable {

    public final Button button;
    public final String text;

    public ButtonTextRunnable(UCFlexiblePadView root, Button button, String text) {
        this.button = button;
        this.text = text;
    }

    @Override
    public void run() {
        if (button != null) {
            button.setText(text);
        }
    }

}
