package app.trade.holder;

public class PageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    @Override
    public void onPageSelected(int value) {
        // Only a settled page selection posts a tab selection, so one swipe queues one of them;
        // posting to the content view runs it on the UI thread.
        owner.layout.titleBar.post(new PageSelectTask(this, value));
    }

    public PageChangeListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
