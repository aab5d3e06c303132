/*
 * Receives scroll progress and scroll-end notices from a custom horizontal scroll view.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public interface HScrollListener {
    void onScrolling(CustHorizontalScrollView chs, int x, int y);
    void onScrollEnd(CustHorizontalScrollView chs, int poledWidth);
}
