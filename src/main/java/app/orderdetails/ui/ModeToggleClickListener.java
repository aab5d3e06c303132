/*
 * Each click inverts the host's isHongKong flag and then calls animateDrawer, so the flag is
 * already flipped when the animation starts.
 */
package app.orderdetails.ui;

import android.view.View;

/**
 * Toggles the fragment's flag and animates the drawer.
 */
public class ModeToggleClickListener implements View.OnClickListener {
    public final OrderDetailsFragment host;

    public ModeToggleClickListener(OrderDetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.isHongKong = !host.isHongKong;
        host.animateDrawer();
    }
}
