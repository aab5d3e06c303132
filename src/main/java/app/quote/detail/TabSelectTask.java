package app.quote.detail;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

/**
 * Moves the pager to a tab on the UI thread; the pager's page listener then switches the pages.
 */
public class TabSelectTask implements Runnable {
    public final QuoteFragment owner;
    public final int index;
    public final boolean animated;

    public TabSelectTask(QuoteFragment owner, int index, boolean animated) {
        this.owner = owner;
        this.index = index;
        this.animated = animated;
    }

    @Override
    public void run() {
        FragmentViewPager pager = owner.views.pager;
        if (pager != null) {
            pager.setCurrentItem(index, animated);
        }
    }
}
