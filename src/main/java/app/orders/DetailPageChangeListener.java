package app.orders;

/**
 * Only the first callback acts; the other two are empty.
 */
public class DetailPageChangeListener implements b.t.a.j {

    public final PortfolioEquityFragment owner;

    public DetailPageChangeListener(PortfolioEquityFragment pef) {
        super();
        owner = pef;
    }

    @Override
    public void a(int position, float offset, int pixels) {
        // Posted to the content view so setTab does not run inside the pager's own callback.
        owner.rootHolder.contentView.post(new PageSelectRunnable(this, position));
    }

    @Override
    public void b(int index) {}

    @Override
    public void c(int index) {}

}
