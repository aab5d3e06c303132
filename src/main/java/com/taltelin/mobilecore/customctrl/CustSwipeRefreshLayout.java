/*
 * Blocks refresh gestures when BaseApplication.activityCount is 2 or more, or when two or more
 * pointers are down, using the same pointer-count handoff as the list view. While its own drag is
 * active, it keeps ancestors from taking over.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BaseApplication;

public class CustSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Static and shared by every instance. It is set in onInterceptTouchEvent and reset to 0 when
     * onTouchEvent rejects an event.
     */
    public static int pointerCount = 0;

    public CustSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        CustSwipeRefreshLayout.pointerCount = ev.getPointerCount();
        if (BaseApplication.activityCount >= 2)
        {
            return false;
        }
        else if (CustSwipeRefreshLayout.pointerCount >= 2)
        {
            return false;
        }

        boolean ret = super.onInterceptTouchEvent(ev);

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret;
        if (BaseApplication.activityCount >= 2) {
            CustSwipeRefreshLayout.pointerCount = 0;
            return false;
        } else if (CustSwipeRefreshLayout.pointerCount >= 2) {
            CustSwipeRefreshLayout.pointerCount = 0;
            return false;
        } else {
            ret = super.onTouchEvent(ev);
        }

        // A MOVE that the refresh handling consumed asks the parent to stop intercepting, so a
        // scrolling ancestor cannot take over the pull.
        if (ret && ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.getParent() != null) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return ret;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Besides its own handling, the flag is passed explicitly to the parent, so a request from
        // a child also reaches the ancestors above.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}
