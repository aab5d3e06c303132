package app.ticket.equity;

/**
 * Page change listener that selects the tab of the selected page.
 */
public class ListPageChangeListener implements b.t.a.j {

    /**
     * Keeps the tab strip on the page the pager has selected.
     */
    public final TicketEquityFragment owner;

    public ListPageChangeListener(final TicketEquityFragment fragment) {
        owner = fragment;
    }

    @Override
    public void a(int index, float offset, int pixels) {}

    @Override
    public void b(int index) {}

    @Override
    public void c(int index) {
        // Only callback c changes the tab; a and b are empty.
        owner.setTabIndex(index, true);
    }

}
