package app.trade.holder;

public class PageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll callback posts a tab selection, so one swipe can queue several of them;
        // posting to the content view runs each on the UI thread.
        owner.layout.titleBar.post(new PageSelectTask(this, position));
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    @Override
    public void onPageSelected(int value) {

    }

    public PageChangeListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
