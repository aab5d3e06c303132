package app.trade.holder;

public class PageChangeListener implements b.t.a.j {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll callback posts a tab selection, so one swipe can queue several of them;
        // posting to the content view runs each on the UI thread.
        owner.layout.contentView.post(new PageSelectTask(this, position));
    }

    @Override
    public void b(int value) {

    }

    @Override
    public void c(int value) {

    }

    public PageChangeListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
