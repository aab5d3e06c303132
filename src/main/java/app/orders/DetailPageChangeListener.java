/*
 * Forwards pager page selections to the owning fragment's tab selection through a posted runnable.
 */
package app.orders;

/**
 * Only the page-selected callback acts; the other two are empty.
 */
public class DetailPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    public final PortfolioEquityFragment owner;

    public DetailPageChangeListener(PortfolioEquityFragment pef) {
        super();
        owner = pef;
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {}

    @Override
    public void onPageScrollStateChanged(int index) {}

    @Override
    public void onPageSelected(int index) {
        // Posting puts setTab on the root view's message queue, so it runs after this pager
        // callback returns rather than inside it.
        owner.layout.rootView.post(new PageSelectRunnable(this, index));
    }

}
