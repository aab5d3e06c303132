package app.infobar;

import android.widget.ScrollView;

import app.format.StockHelper;

/**
 * The <code>Runnable</code> for scrolling to a certain row. 
 * 
 */
public class ScrollToRowRunnable implements Runnable {
    public final InfobarFragment owner;
    /**
     * Offsets are given in dp and converted to pixels only when run.
     */
    public final int topRow;
    public final int bottomRow;

    /**
     * Creates a <code>ScrollToRowRunnable</code> instance.
     * @param fragment the <code>InfobarFragment</code> instance
     * @param top the offset in dp to scroll the left scroll view to
     * @param bottom the offset in dp to scroll the right scroll view to
     */
    public ScrollToRowRunnable(InfobarFragment fragment, int top, int bottom) {
        owner = fragment;
        topRow = top;
        bottomRow = bottom;
    }

    @Override
	public void run() {
        // Each scroll view is optional, so either one may be missing without stopping the other
        // from scrolling.
        ScrollView leftScroll = owner.views.leftScroll;
        if (leftScroll != null) {
			// Only the vertical position changes, and horizontal stays at 0.
			leftScroll.smoothScrollTo(0, StockHelper.dpToPx(topRow));
        }
        ScrollView rightScroll = owner.views.rightScroll;
        if (rightScroll != null) {
			rightScroll.smoothScrollTo(0, StockHelper.dpToPx(bottomRow));
        }
    }
}
