/*
 * Shows or removes the order ticket's toggle layout and sets the toggle button's image to the
 * given resource, as a Runnable.
 */
package app.trade.ticket;

import android.view.View;

public class ButtonVisibilityUpdater implements Runnable {
    public final OrderTicketFragment orderScreen;

    public final boolean visible;

    public final int iconRes;

    public ButtonVisibilityUpdater(OrderTicketFragment orderScreen, boolean visible, int iconRes) {
        this.orderScreen = orderScreen;
        this.visible = visible;
        this.iconRes = iconRes;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so a hidden layout takes no space; each view is skipped on
        // its own when null.
        if (this.orderScreen.views.toggleLayout != null) this.orderScreen.views.toggleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (this.orderScreen.views.toggleButton != null) this.orderScreen.views.toggleButton.setImageResource(iconRes);
    }
}
