/*
 * Runnable that shows or hides the order panel's overlay layout, skipping the layout if it was
 * never bound.
 */
package app.order.ui;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Objects;

public class PanelVisibilityTask implements Runnable {

    public final OrderPanel presenter;
    public final boolean visible;

    public PanelVisibilityTask(OrderPanel orderPanel, boolean z) {
        presenter = orderPanel;
        visible = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        // requireNonNull throws NullPointerException at once if the overlay views holder is
        // missing, rather than failing later at the field read.
        Objects.requireNonNull(presenter.overlayViews);
        RelativeLayout relativeLayout = presenter.overlayViews.overlayLayout;
        if (relativeLayout != null) {
            // INVISIBLE keeps the overlay's layout space.
            relativeLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
