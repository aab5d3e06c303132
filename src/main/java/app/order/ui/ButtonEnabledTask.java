/*
 * Runnable that enables or disables a row's cancel button from the flag given at construction, and
 * does nothing when that button was never bound.
 */
package app.order.ui;

import android.widget.ImageButton;

public class ButtonEnabledTask implements Runnable {

    public final OrderRowView owner;
    public final boolean enabled;

    public ButtonEnabledTask(OrderRowView orderRowView, boolean z) {
        owner = orderRowView;
        enabled = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageButton imageButton = owner.views.cancelButton;
        if (imageButton != null) {
            imageButton.setEnabled(enabled);
        }
    }
}
