/*
 * Keeps the pager from intercepting touches that land on certain child views, so those views can
 * handle horizontal drags themselves. A list of ViewGroup classes, starting with UCChartMiniView,
 * is matched by exact class against the descendants of the child at currPosition. A match whose
 * on-screen rectangle contains the raw touch point blocks interception, and interceptEnabled
 * switches interception off completely.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.base.PagerScrollListener;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentViewPager extends ViewPager {
    /**
     * Holds Class objects that are matched with equals, so subclasses of a listed class do not
     * count.
     */
    public final ArrayList exceptClasses = new ArrayList();
    public int currPosition;
    public int pendingPosition;
    public boolean interceptEnabled;

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        currPosition = 0;
        pendingPosition = 0;
        interceptEnabled = true;

        //--- Setup the view ---
        if (!isInEditMode()) {
            initExceptClasses();
        }
    }

    /**
     * Recurses only through non-matching ViewGroups. A matching group's own children are not
     * searched, and plain Views are skipped. The x and y values are screen coordinates, to match
     * getGlobalVisibleRect.
     */
    public final boolean hasVisibleExceptView(ViewGroup parent, float x, float y) {
        if (parent == null) {
            return false;
        }
        boolean ret = false;
        int childCount = parent.getChildCount();
        // Each matching sibling is OR-ed into ret, so any matching child under the touch decides.
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                ViewGroup child = (ViewGroup)v;
                boolean foundClass = false;
                for (Iterator it = exceptClasses.iterator(); it.hasNext(); ) {
                    Class type = (Class) it.next();
                    foundClass = child.getClass().equals(type);
                    if (foundClass) {
                        break;
                    }
                }
                if (foundClass) {
                    if (v != null) {
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        // The float coordinates are truncated by the casts, and Rect.contains
                        // excludes the right and bottom edges.
                        ret |= rect.contains((int)x, (int)y);
                    }
                } else {
                    ret |= hasVisibleExceptView(child, x, y);
                }
            }
        }
        return ret;
    }

    public final void initExceptClasses() {
        exceptClasses.add(UCChartMiniView.class);
        // The scroll listener is registered here as well, so in edit mode neither the class list
        // nor the listener is set up.
        addOnPageChangeListener(new PagerScrollListener(this));
    }

    public final int getCurrPosition() { return currPosition; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) {
            return false;
        }

        boolean goIntercept = true;
        // currPosition is used as a child index. If no child is at that index, getChildAt returns
        // null and nothing blocks interception.
        if (hasVisibleExceptView((ViewGroup) getChildAt(currPosition), ev.getRawX(), ev.getRawY())) {
            goIntercept = false;
        }
        return goIntercept ? super.onInterceptTouchEvent(ev) : false;
    }

    /**
     * Replaces the whole list and skips null entries. Calling with no classes leaves the list
     * empty, so no view blocks interception.
     */
    public final void setExceptViewGroupClass(Class... classes) {
        synchronized (exceptClasses) {
            if (exceptClasses.size() > 0) {
                exceptClasses.clear();
            }
            if (classes != null && classes.length > 0) {
                for (Class c : classes) {
                    if (c != null) {
                        exceptClasses.add(c);
                    }
                }
            }
        }
    }
}
