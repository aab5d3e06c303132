/*
 * Copies a pager's scroll progress into fields of the given FragmentViewPager. pendingPosition
 * receives the page that scrolling comes to rest on, and currPosition receives the page reported
 * as selected. Each callback also writes a debug log line.
 */
package app.base;

import android.util.Log;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public class PagerScrollListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
	public final FragmentViewPager pager;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d("devtest", "Pager - onPageScrolled" +position+ "  "+positionOffset+" "+positionOffsetPixels);

		// An offset of zero pixels means the page at position is exactly aligned. Only then is
		// pendingPosition moved.
		if (positionOffsetPixels == 0) {
			if (position != pager.pendingPosition) {
				pager.pendingPosition = position;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d("devuser", "Pager - onPageScrollStateChanged" + state);
	}

	@Override
	public void onPageSelected(int position) {
		Log.d("devuser", "Pager - onPageSelected" + position);
		pager.currPosition = position;
	}

	public PagerScrollListener(FragmentViewPager pager) {
		this.pager = pager;
	}
}
