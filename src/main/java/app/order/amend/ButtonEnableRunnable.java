/*
 * Runnable that enables or disables the confirm button of a CancelOrderView, doing nothing when
 * that button is null.
 */
package app.order.amend;

import android.widget.Button;

public class ButtonEnableRunnable implements Runnable {
    public final CancelOrderView owner;
    public final boolean enabled;

    public ButtonEnableRunnable(CancelOrderView view, boolean value) {
        owner = view;
        enabled = value;
    }

    @Override
    public void run() {
        Button button = owner.viewHolder.confirmButton;
        if (button != null)
            owner.viewHolder.confirmButton.setEnabled(enabled);
    }
}
