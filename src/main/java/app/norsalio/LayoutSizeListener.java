/*
 * One-shot layout listener that sizes the screen's view pager to the anchor view's measured width
 * and its measured height minus 10dp.
 */
package app.norsalio;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.format.StockHelper;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchorView;
    public final NorsaLioCtrl screen;

    public LayoutSizeListener(NorsaLioCtrl norsaLioCtrl, View view) {
        this.screen = norsaLioCtrl;
        this.anchorView = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // Removed first so the resize runs once; the pager's new layout params start another
        // layout pass that would call this again.
        this.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = this.anchorView.getMeasuredWidth();
        // fit the pager to the anchor view, leaving a 10dp margin at the bottom
        int height = this.anchorView.getMeasuredHeight() - StockHelper.dpToPx(10);
        // A zero or negative size, as when the anchor is unmeasured or under 10dp tall, leaves the
        // pager as it was.
        if (width > 0 && height > 0) {
            this.screen.viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }
}
