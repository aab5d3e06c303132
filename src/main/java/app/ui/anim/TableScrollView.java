/*
 * ScrollView whose interception can be locked and which restores its last scroll position after
 * every layout. onScrollChanged records scrollY in savedScrollY through setInitScrollPos, and
 * onLayout scrolls back to it, so relayouts keep the position. Touches are intercepted only while
 * scrollLocked is true. When unlocked, a downward drag of more than 50 px over a TCTableBaseView
 * with autoRefresh set locks it again. findTables supplies the candidate tables from the whole
 * hierarchy.
 */
package app.ui.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.ui.ResAttrs;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

public class TableScrollView extends ScrollView
{
    /**
     * When false, onInterceptTouchEvent never intercepts, so children get the whole gesture; the
     * view starts locked.
     */
    public boolean scrollLocked = true;
    /**
     * Comes from the keepLastY styled attribute and defaults to true, also when the view is built
     * without attrs.
     */
    public boolean keepLastY = true;
    /**
     * Raw screen Y of the last ACTION_DOWN; Float.MIN_VALUE marks that a lock was just applied and
     * disables the drag check until the next press.
     */
    public float lastTouchY;
    /**
     * Scroll offset that onLayout restores while keepLastY is set.
     */
    public int savedScrollY = 0;

    public TableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.VScrollView);
            keepLastY = a.getBoolean(ResAttrs.VScrollView_keepLastY, true);
            a.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int count = getChildCount();
        getChildAt(count - 1);
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Each press records its raw Y, which also replaces any Float.MIN_VALUE sentinel left
            // by an earlier lock.
            lastTouchY = ev.getRawY();
        }
        if (!scrollLocked && lastTouchY != Float.MIN_VALUE)
        {
            // The delta is in raw screen pixels; for example, a press at 400 and a move at 460
            // gives 60, which exceeds 50 and counts as a downward drag.
            if (ev.getRawY() - lastTouchY > 50)
            {
                float touchX = ev.getRawX();
                float touchY = ev.getRawY();
                boolean hitTable = false;
                ArrayList tables = findTables(this);
                int n = tables.size();
                if (n > 0)
                {
                    for (int i = 0; i < n; i++)
                    {
                        TCTableBaseView table = (TCTableBaseView) tables.get(i);
                        if (table != null)
                        {
                            Rect locations = new Rect();
                            table.getGlobalVisibleRect(locations);
                            if (locations.contains((int) touchX, (int) touchY))
                            {
                                // A table under the touch decides the result by its autoRefresh
                                // flag, a missed table resets it to false, and the loop stops at
                                // the first table that is both hit and auto-refreshing.
                                hitTable = table.autoRefresh;
                            }
                            else
                            {
                                hitTable = false;
                            }
                            if (hitTable)
                            {
                                break;
                            }
                        }
                    }
                }
                // Re-lock scrolling when a downward drag starts over an auto-refreshing table.
                if (hitTable)
                {
                    this.scrollLocked = true; // Apply the scroll lock.
                    this.lastTouchY = Float.MIN_VALUE;
                }
            }
        }
        Boolean intercepted = super.onInterceptTouchEvent(ev);
        // super is always called so ScrollView keeps tracking the gesture, but its answer only
        // counts while scrollLocked is true.
        return scrollLocked && intercepted;
    }

    /**
     * Depth-first search that collects tables in child order; it does not search inside a table
     * and skips null children.
     */
    public final ArrayList<TCTableBaseView> findTables(ViewGroup vg)
    {
        ArrayList<TCTableBaseView> tables = new ArrayList<>();
        int n = vg.getChildCount();
        for (int i = 0; i < n; i++)
        {
            View v = vg.getChildAt(i);
            if (v != null)
            {
                if (v instanceof TCTableBaseView)
                {
                    tables.add((TCTableBaseView) v);
                }
                else if (v instanceof ViewGroup)
                {
                    tables.addAll(findTables((ViewGroup) v));
                }
            }
        }
        return tables;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (keepLastY)
        {
            // Re-applies the stored offset after each layout, so layout changes do not reset the
            // scroll position.
            scrollTo(0, savedScrollY);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        int y = getScrollY();
        setInitScrollPos(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int count = getChildCount();
        View child = getChildAt(count - 1);

        getHeight();
        getScrollY();
        child.getBottom();
        return Boolean.valueOf(super.onTouchEvent(event));
    }

    /**
     * Stores y only while keepLastY is on; with it off, onLayout ignores savedScrollY anyway.
     */
    public void setInitScrollPos(int y)
    {
        if (keepLastY)
        {
            this.savedScrollY = y;
        }
    }

}
