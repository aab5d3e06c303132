/*
 * Shows exactly one of the header's two views: visible true shows bottomView and hides topView,
 * and false does the reverse.
 */
package app.order.ui;

import android.view.View;

/**
 * Shows one of the header's two views and hides the other.
 */
public class ToggleVisibilityRunnable implements Runnable {
    public final OrderBookFragment owner;
    public final boolean visible;

    public ToggleVisibilityRunnable(OrderBookFragment fragment, boolean isVisible) {
        owner = fragment;
        visible = isVisible;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the hidden view's layout space, and each view is null-checked on its
        // own.
        if (owner.header.bottomView != null) owner.header.bottomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (owner.header.topView != null) owner.header.topView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }
}
