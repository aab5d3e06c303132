package app.base;

import app.ui.BaseApplication;
import com.taltelin.mobilecore.customctrl.CustViewPager;

/**
 * Forwards pager events to the CustViewPager and its PagerCallback.
 */
public class PagerListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final CustViewPager pager;

    public PagerListener(CustViewPager ref) {
        pager = ref;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // report the page change only once the page has settled
        if (positionOffsetPixels == 0) {
            // lastPos is updated before the callback, so re-entrant scroll events with the same
            // position are ignored.
            final int oldPos = pager.lastPos;
            if (position != oldPos) {
                pager.lastPos = position;

                PagerCallback l = pager.pagerListener;

                if (null != l)
                    l.onPageChanged(oldPos, position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {
    }

    @Override
    public void onPageSelected(int state) {
        // Each page selection clears the tap state and the gesture and resets activityCount to
        // 0.
        pager.handleTap(-1L);
        CustViewPager.touchAction = TouchGesture.None;
        BaseApplication.activityCount = 0;
    }
}
