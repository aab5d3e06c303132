package app.quote.list;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

/**
 * Keeps the page indicator in step with the ViewPager; the int passed to onPageSelected is the
 * newly selected page position. Scroll callbacks are not used.
 */
public class PageChangeListener implements OnPageChangeListener {
	public final TabMode screen;

	@Override
	public void onPageSelected(int state) {
		screen.views.pageIndicator.setItemSelected(state);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int state, float scale, int flags) {
	}

	public PageChangeListener(TabMode screen) {
		this.screen = screen;
	}
}
