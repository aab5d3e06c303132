/*
 * Slides the fragment's horizontal scroller to the left edge of a given view and records that
 * offset as its initial scroll position; a null view scrolls to zero.
 */
package app.pelvavio.view;

import android.view.View;

public class ScrollToTask implements Runnable {
    public final PelvaVioFragment fragment;
    public final View view;

    public ScrollToTask(PelvaVioFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (fragment.viewHolder.getBrokerScroll() != null) {
            int x = view != null ? (int) view.getX() : 0;
            fragment.viewHolder.getBrokerScroll().smoothScrollTo(x, 0);
            fragment.viewHolder.getBrokerScroll().setInitScrollPos(x);
        }
    }
}
