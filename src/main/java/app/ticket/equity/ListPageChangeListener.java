package app.ticket.equity;

/**
 * Page change listener that selects the tab of the selected page.
 */
public class ListPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    /**
     * Keeps the tab strip on the page the pager has selected.
     */
    public final TicketEquityFragment owner;

    public ListPageChangeListener(final TicketEquityFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrolled(int index, float offset, int pixels) {}

    @Override
    public void onPageScrollStateChanged(int index) {}

    @Override
    public void onPageSelected(int index) {
        // Only onPageSelected changes the tab; the other two callbacks are empty.
        owner.refreshTabs(index, true);
    }

}
