/*
 * Syncs the detail buttons with the host's tabMode, screen subtype and phone flag; each view is
 * null-checked, so missing views are skipped.
 */
package app.orderdetails.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.field.ScreenMode;

/**
 * Runnable that updates the enabled state and visibility of the detail buttons.
 */
public class ButtonStateUpdater implements Runnable {
    public final OrderDetailsFragment host;

    public ButtonStateUpdater(OrderDetailsFragment hostFragment) {
        host = hostFragment;
    }

    @Override
    public void run() {
        @SuppressWarnings("ConstantConditions") boolean isHistorical = host.subType == ScreenMode.Historical;

        // tabMode 1 disables the price label and tabMode 2 disables the quantity label; other
        // modes leave both enabled.
        if (host.viewHolder.priceLabel != null) {
            host.viewHolder.priceLabel.setEnabled(host.tabMode != 1);
        }

        if (host.viewHolder.qtyLabel != null) {
            host.viewHolder.qtyLabel.setEnabled(host.tabMode != 2);
        }

        if (host.viewHolder.actionButton != null) {
            // GONE on phones; elsewhere shown only when tabMode is 2 or the screen is historical,
            // e.g. tablet, tabMode 0, historical gives VISIBLE.
            host.viewHolder.actionButton.setVisibility(host.isPhone || (host.tabMode != 2 && !isHistorical) ? View.GONE : View.VISIBLE);
        }

        if (host.viewHolder.actionImageButton != null) {
            host.viewHolder.actionImageButton.setVisibility(host.isPhone || (host.tabMode != 2 && !isHistorical) ? View.GONE : View.VISIBLE);
        }
    }
}
