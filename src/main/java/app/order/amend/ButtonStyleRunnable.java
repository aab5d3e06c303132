/*
 * Runnable that applies a background resource, text colour and label to one button. The values are
 * captured at construction and applied on run.
 */
package app.order.amend;

import android.widget.Button;

public class ButtonStyleRunnable implements Runnable {
    public final Button button;
    public final int backgroundRes;
    public final int textColor;
    public final String text;

    public ButtonStyleRunnable(AmendOrderFragment view, Button target, int background, int color, String label) {
        button = target;
        backgroundRes = background;
        textColor = color;
        text = label;
    }

    @Override
    public void run() {
        // A null button leaves the style untouched, so layouts without this button are skipped.
        if (button != null) {
            button.setBackgroundResource(backgroundRes);
            button.setTextColor(textColor);
            button.setText(text);
        }
    }
}
