/*
 * Global-layout listener that watches one view's size and, when it differs from the size cached on
 * the SubTicketFragment, resizes that fragment's titleBar. Because the cached values start at
 * Integer.MIN_VALUE, the first layout pass always counts as a change. Each detected change also
 * registers a new ViewLayoutListener on the titleBar.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class LayoutWidthUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SubTicketFragment fragment;
    public final View view;

    @Override
    public void onGlobalLayout() {
        boolean z;
        int width = view.getWidth();
        int height = this.view.getHeight();
        // Both dimensions are compared and cached before acting, so a change in either one alone
        // triggers the resize.
        if (this.fragment.cachedWidth != width) {
            this.fragment.cachedWidth = width;
            z = true;
        } else {
            z = false;
        }
        if (this.fragment.cachedHeight != height) {
            this.fragment.cachedHeight = height;
            z = true;
        }
        if (z) {
            int i2 = this.fragment.cachedHeight;
            ViewTreeObserver viewTreeObserver = null;
            ViewGroup viewGroup = this.fragment.layout.titleBar;
            if (viewGroup != null) {
                viewTreeObserver = viewGroup.getViewTreeObserver();
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewLayoutListener(this.fragment));
            }
            ViewGroup.LayoutParams layoutParams = null;
            ViewGroup viewGroup2 = this.fragment.layout.titleBar;
            if (viewGroup2 != null) {
                layoutParams = viewGroup2.getLayoutParams();
            }
            if (layoutParams != null) {
                layoutParams.width = StockHelper.dpToPx(420);
                // Height in pixels is a fixed 650dp in the Vietnam case, otherwise the watched
                // view's height plus 50dp; e.g. a 700px view at a density of 2 gives 700 + 100 =
                // 800px. The width is always 420dp, whatever was measured.
                int dimenPx = WatchlistFragment.IsVietnam ? StockHelper.dpToPx(650) : i2 + StockHelper.dpToPx(50);
                layoutParams.height = dimenPx;
                this.fragment.layout.titleBar.setLayoutParams(layoutParams);
            }
        }
    }

    public LayoutWidthUpdater(SubTicketFragment subTicketFragment, View view) {
        this.fragment = subTicketFragment;
        this.view = view;
    }
}
