/*
 * Receives horizontal scroll events from a custom scroll view for one table. Each scroll step is
 * forwarded to the owner's listener, cast to TableBaseAdapter, when one is set. A scroll end goes
 * to TableBase.handleScrollEnd only when the scroll view is marked scrollable, so a fixed-width
 * table ignores it.
 */
package app.table.list;

import app.base.HScrollListener;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public class ScrollListener implements HScrollListener {
    public final TableBase owner;

    public ScrollListener(TableBase owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolling(CustHorizontalScrollView scrollView, int scrollX, int paddingLeft) {
        // Forward the scroll to the registered sync target, if any
        ItemMarker scrollSync = this.owner.listener;
        if (scrollSync != null) {
            ((TableBaseAdapter) scrollSync).onHorizontalScroll2(scrollView);
        }
    }

    @Override
    public void onScrollEnd(CustHorizontalScrollView scrollView, int scrollX) {
        if (!scrollView.scrollable) {
            return;
        }

        TableBase.handleScrollEnd(this.owner, scrollView, scrollX);
    }
}
