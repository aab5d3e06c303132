package app.order.ui;

import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Resizes the footer view, collapsing it to zero height when the mode is not active.
 */
public class ResizeListItemRunnable implements Runnable {
    public final OrderBookFragment owner;
    public final int height;

    /**
     * The given height applies only while display mode is active. Otherwise the footer collapses
     * to zero.
     */
    public ResizeListItemRunnable(OrderBookFragment fragment, int size) {
        owner = fragment;
        height = size;
    }

    @Override
    public void run() {
        if (owner.footerView != null) { // Is view initialized?
            AbsListView.LayoutParams params;
            // Get the local layout parameters.
            ViewGroup.LayoutParams footerParams = owner.footerView.getLayoutParams();
            // A fresh AbsListView.LayoutParams is built because a ListView footer needs that type.
            // Reusing the old params object could hold a different subclass.
            params = new AbsListView.LayoutParams(footerParams.width, footerParams.height); // Copy the current width and height.
            params.height = owner.isDisplayModeActive() ? height : 0;
            owner.footerView.setLayoutParams(params);
        }
    }
}
