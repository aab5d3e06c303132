/*
 * Runnable that enables or disables the row's amend button to match a flag fixed at construction,
 * and does nothing when that button has not been created.
 */
package app.order.ui;

import android.widget.ImageButton;

public class ButtonEnabler implements Runnable {
    public final OrderRowView rowView;
    public final boolean enabled;

    public ButtonEnabler(OrderRowView orderRowView, boolean flag) {
        rowView = orderRowView;
        enabled = flag;
    }

    public void run() {
        ImageButton amendButton = rowView.views.amendButton;
        if (amendButton != null) {
            amendButton.setEnabled(enabled);
            return;
        }
    }
}
