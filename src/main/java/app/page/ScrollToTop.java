/*
 * Runnable that calls fullScroll(33) on the owner's content scroll view and does nothing while
 * that view is null.
 */
package app.page;

public class ScrollToTop implements Runnable {
    public final QuoteHKFragment owner;

    public ScrollToTop(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.views.contentScrollView != null) {
            owner.views.contentScrollView.fullScroll(33);
        }
    }
}
