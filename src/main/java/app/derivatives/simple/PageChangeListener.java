package app.derivatives.simple;

public class PageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final public DerivativesTicketFragment screen;
    public PageChangeListener(DerivativesTicketFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Posted to the content view so the page switch runs later on the UI thread rather than
        // inside the scroll callback; only once the pager has settled on the page.
        if (positionOffsetPixels == 0)
            screen.layout.titleBar.post(new PageSelectedRunnable(PageChangeListener.this, position));
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }
}
