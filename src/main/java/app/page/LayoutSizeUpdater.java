/*
 * Runnable that applies a size captured at construction to the owner's layout. In Popover or Full
 * display mode the size becomes the bottom margin of the swipe-refresh layout; in any other mode
 * it becomes the footer view's height.
 */
package app.page;

import android.widget.RelativeLayout;

import app.field.PanelLayout;

public class LayoutSizeUpdater implements Runnable {
    public final QuoteHKFragment owner;
    public final int size;

    public LayoutSizeUpdater(QuoteHKFragment owner, int size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void run() {
        if (owner.displayMode == PanelLayout.Popover || owner.displayMode == PanelLayout.Full) {
            if (owner.views.swipeRefreshLayout != null) {
                // Both casts assume the view's parent is a RelativeLayout; any other params type
                // throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.swipeRefreshLayout.getLayoutParams();
                layoutParams.bottomMargin = size;
                owner.views.swipeRefreshLayout.setLayoutParams(layoutParams);
            }
        } else if (owner.views.footerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.footerView.getLayoutParams();
            layoutParams.height = size;
            owner.views.footerView.setLayoutParams(layoutParams);
        }
    }
}
