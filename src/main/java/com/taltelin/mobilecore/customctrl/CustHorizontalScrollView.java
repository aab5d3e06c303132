package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.base.HScrollListener;
import app.base.ScrollSnapTask;
import app.ui.ResAttrs;

/**
 * HorizontalScrollView that reports its scrolling and the end of each scroll to scrollListener,
 * can snap between two pages (closed at 0, open at the right end) and can restore a set position
 * after each layout.
 */
public class CustHorizontalScrollView extends HorizontalScrollView {
    public HScrollListener scrollListener = null;
    /** Both flags must be set for the view to scroll by touch. */
    public boolean scrollable = true;
    public boolean scrollEnabled = true;
    public boolean pagingEnabled = false;
    public boolean enabledHorizontalScrollBar = false;
    /** Cell under the finger; its pressed look is cleared once the drag becomes a scroll. */
    public View touchedView = null;
    public int initScrollPos = 0;
    public ScrollSnapTask snapTask = null;

    public CustHorizontalScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public CustHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.CustHorizontalScrollView);
            a.recycle();
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setInitScrollPos(int x) {
        initScrollPos = x;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        setHorizontalScrollBarEnabled(enabledHorizontalScrollBar);
        super.onLayout(changed, l, t, r, b);
        // Layout would otherwise reset the position; this restores the last set offset.
        scrollTo(initScrollPos, 0);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        initScrollPos = l;
        if (scrollListener != null) {
            scrollListener.onScrolling(this, l, oldl);
        }
        // The end of the scroll is reported once the position has not changed for 100 ms.
        if (snapTask != null) {
            snapTask.cancelled = true;
            removeCallbacks(snapTask);
        }
        if (!pagingEnabled) {
            snapTask = new ScrollSnapTask(this, true);
            postDelayed(snapTask, 100);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable || !scrollEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(ev);
        if (intercepted && touchedView != null) {
            touchedView.setPressed(false);
            touchedView = null;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable || !scrollEnabled) {
            return false;
        }
        int action = ev.getAction();
        if (pagingEnabled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Snaps to the nearer of the two pages and reports the page: 0 closed, 1 open.
            int max = Math.max(0, getChildCount() > 0 ? getChildAt(0).getWidth() - getWidth() : 0);
            int page = getScrollX() * 2 > max && max > 0 ? 1 : 0;
            smoothScrollTo(page == 1 ? max : 0, 0);
            touchedView = null;
            if (scrollListener != null) {
                scrollListener.onScrollEnd(this, page);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedView = null;
        }
        return super.onTouchEvent(ev);
    }
}
