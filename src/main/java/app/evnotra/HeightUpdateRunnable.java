/*
 * Resizes the host fragment's list footer. The footer takes the given height while the host's
 * display mode is active and collapses to 0 otherwise. Nothing happens when no footer exists.
 */
package app.evnotra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class HeightUpdateRunnable implements Runnable {
    public final int height;
    public final EvnoTraFragment host;

    public HeightUpdateRunnable(EvnoTraFragment host, int height) {
        this.host = host;
        this.height = height;
    }

    @Override // java.lang.Runnable
    public void run() {
        View footer = this.host.footerView;
        if (footer != null) {
            ViewGroup.LayoutParams current = footer.getLayoutParams();
            // A new AbsListView.LayoutParams keeps the current width and height, and then only the
            // height is replaced.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(current.width, current.height);
            layoutParams.height = this.host.isDisplayModeActive() ? this.height : 0;
            this.host.footerView.setLayoutParams(layoutParams);
        }
    }
}
