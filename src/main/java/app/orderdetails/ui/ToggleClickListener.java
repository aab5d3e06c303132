/*
 * Each click inverts the host's isHongKong flag before calling animateDrawer, matching
 * ModeToggleClickListener step for step.
 */
package app.orderdetails.ui;

import android.view.View;

/**
 * Toggles the fragment's flag and animates the drawer.
 */
public class ToggleClickListener implements View.OnClickListener {
    public final OrderDetailsFragment host;

    public ToggleClickListener(OrderDetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.isHongKong = !host.isHongKong;
        host.animateDrawer();
    }
}
