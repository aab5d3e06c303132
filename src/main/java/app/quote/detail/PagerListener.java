/*
 * Listens to the pager and reacts only to page selection; the scroll callbacks are left empty.
 */
package app.quote.detail;

public class PagerListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final QuoteFragment panel;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // The tab change is queued through View.post on the underlying button, so it runs later on
        // that view's thread rather than inside the callback.
        this.panel.views.underlyingButton.post(new IndexChangeRunnable(this, index));
    }

    public PagerListener(QuoteFragment hold) {
        this.panel = hold;
    }
}
