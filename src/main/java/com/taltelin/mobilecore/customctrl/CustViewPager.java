/*
 * Extends ViewPager with a gesture recognizer that runs before paging. A TouchTracker records
 * start and current points, and the intercept and touch handlers classify one- and two-finger
 * slides, pinches and double taps according to gestureMode. The gesture lives in the static
 * touchAction, shared by every instance. It is cleared on a first-pointer ACTION_DOWN or a
 * last-pointer up, and becomes Done once a pinch or double tap completes, which skips recognition
 * until the next clear. Completed gestures go to pagerListener, and pointer counts are published
 * in BaseApplication.activityCount. Events not claimed here fall through to normal ViewPager
 * paging.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import app.common.Vec2;
import app.ui.BaseApplication;
import app.ui.ResAttrs;
import app.base.CellMode;
import app.base.PagerCallback;
import app.base.PagerListener;
import app.base.TouchGesture;
import app.format.StockHelper;
import app.norsalio.TouchTracker;

public class CustViewPager extends ViewPager {
    /**
     * The platform double-tap timeout plus 50ms of slack, compared with MotionEvent event times in
     * milliseconds.
     */
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout() + 50;

    static {
        //-- Result is not used --
        StockHelper.dpToPx(0);
    }

    /**
     * Pixel thresholds converted from dp. slide1Threshold is added to touchSlop for one-finger
     * slides, while slide2Threshold and slide2Tolerance bound two-finger slides.
     */
    public static final int slide1Threshold = StockHelper.dpToPx(25);
    public static final int slide2Tolerance = StockHelper.dpToPx(10);
    public static final int slide2Threshold = StockHelper.dpToPx(10);
    /**
     * Static, so one gesture state is shared by all pagers of this class.
     */
    public static TouchGesture touchAction = TouchGesture.None;

    public int touchSlop;

    //-- Related to detection of double-tap --
    public long lastTapTime;
    /**
     * pointerCount holds the pointer count of the latest event seen by either handler; lastPos is
     * only returned by getLastPos.
     */
    public int pointerCount, lastPos;
    /**
     * Set when the intercept path already handled an up tap or a multi-pointer event, so
     * onTouchEvent does not repeat the tap check or the pinch. onTouchEvent clears it at the end
     * of every call.
     */
    public boolean multiTouch;
    /**
     * Start point of the first tap of a pending double tap, or null when no tap is pending.
     */
    public Vec2 lastTapPoint;
    public TouchTracker touchTracker;
    public PagerCallback pagerListener;
    public CellMode gestureMode;

    public CustViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 15dp default; outside edit mode it is replaced by the system slop below.
        touchSlop = StockHelper.dpToPx(15);
        touchTracker = new TouchTracker();
        gestureMode = CellMode.None;
        pointerCount = 0;
        lastTapPoint = null;
        lastPos = 0;
        lastTapTime = 0;
        multiTouch = false;

        //--- Setup the view ---
        if (isInEditMode()) {
            // In the layout editor the constructor stops here, keeping mode None, the 15dp slop
            // and no page listener.
            return;
        }
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.CustViewPager);
            // Read as an int through getColor. A value of 1 selects TwoPoint and any other value,
            // including the missing default 0, selects OnePoint; without attrs the mode stays
            // None.
            int modeValue = a.getColor(ResAttrs.CustViewPager_vpMode, 0);
            a.recycle();
            //-- Reset the mode --
            gestureMode = modeValue == 1 ? CellMode.TwoPoint : CellMode.OnePoint;
        }

        //-- Update nominal touch slop --
        ViewConfiguration vc = ViewConfiguration.get(context);
        // The scaled slop is already in pixels; it replaces the 15dp default.
        touchSlop = vc.getScaledTouchSlop();

        //-- Add a listener --
        addOnPageChangeListener(new PagerListener(this));
    }

    /**
     * Returns Slide1F once the first pointer's horizontal travel exceeds touchSlop plus
     * slide1Threshold; vertical travel is ignored. For example, with a 24px slop and a 50px
     * threshold, a 75px move qualifies and a 74px move does not.
     */
    private TouchGesture getOnePtActionFromTouchMgr() {
        //-- Get the deltas --
        TouchGesture action = TouchGesture.None;
        Vec2 slide1 = touchTracker.getDelta(0);
        if (slide1 != null && (Math.abs(slide1.x) - (touchSlop + slide1Threshold)) > 0) {
            action = TouchGesture.Slide1F;
        }
        return action;
    }

    /**
     * Compares the finger gap at the start (v1) with the gap now (v2). A change larger than
     * touchSlop is a pinch: a growing gap gives PinchIn only in OnePoint mode, and a shrinking gap
     * gives PinchOut in OnePoint or PinchOut2F in TwoPoint. Otherwise the fingers are checked for
     * a parallel slide. Any missing point yields None.
     */
    private TouchGesture getTwoPtsActionFromTouchMgr() {
        TouchGesture action = TouchGesture.None;
        //-- Get the deltas --
        Vec2 slide1 = touchTracker.getDelta(0);
        Vec2 slide2 = touchTracker.getDelta(1);
        Vec2 v1 = touchTracker.getStartPoint(0);
        Vec2 v2 = touchTracker.getStartPoint(1);
        v1 = Vec2.subtract(v1, v2);
        v2 = Vec2.subtract(touchTracker.getCurrentPoint(0), touchTracker.getCurrentPoint(1));
        if (slide1 != null && slide2 != null && v1 != null && v2 != null) {
            float l1 = slide1.length();
            float l2 = slide2.length();
            float l3 = Math.max(l1, l2);
            float l4 = Math.abs(l1 - l2);

            //-- Check pinch-out / pinch-in 2-point --
            float longer = v2.length() - v1.length();
            float d = Math.abs(longer);
            if (d > touchSlop) {
                action = longer > 0 ? (gestureMode == CellMode.OnePoint ? TouchGesture.PinchIn : TouchGesture.None) :
                        (gestureMode == CellMode.OnePoint ? TouchGesture.PinchOut : (gestureMode == CellMode.TwoPoint ? TouchGesture.PinchOut2F : TouchGesture.None));
            } else {
                //-- Check double-finger slide --
                if (l3 > (slide2Threshold + touchSlop) && l4 < (touchSlop + slide2Tolerance)) {
                    action = TouchGesture.Slide2F;
                }
            }
        }
        return action;
    }

    /**
     * Feeds events into the tracker, classifies the gesture once, then measures the current finger
     * gap against the starting gap. Returns true for any of the three pinch actions, even when no
     * threshold is crossed, and false otherwise.
     */
    public final boolean handlePinch(MotionEvent ev) {
        float pinchFactor;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Tracking restarts from this event whenever another pointer goes down.
                touchTracker.reset();
                touchTracker.down(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                touchTracker.move(ev);
                if (touchAction == TouchGesture.None) {
                    touchAction = getTwoPtsActionFromTouchMgr();
                }
                break;
        }

        //-- Only pinch gestures are processed here --
        if (touchAction != TouchGesture.PinchIn && touchAction != TouchGesture.PinchOut && touchAction != TouchGesture.PinchOut2F) {
            return false;
        }
        Vec2 vF = Vec2.subtract(touchTracker.getStartPoint(0), touchTracker.getStartPoint(1));
        Vec2 vB = Vec2.subtract(touchTracker.getCurrentPoint(0), touchTracker.getCurrentPoint(1));
        // Falls back to 1 when either gap is missing or zero, which avoids a division by zero. For
        // example, a 200px start gap and a 450px current gap give 2.25, which passes the 2.1 limit
        // below.
        pinchFactor = vF != null && vB != null && vB.length() > 0 && vF.length() > 0 ? (vB.length() / vF.length()) : 1;
        if (pinchFactor > 2.1F && gestureMode == CellMode.OnePoint && touchAction == TouchGesture.PinchIn) {
            resetGesture();

            //-- Notify for updates --
            if (pagerListener != null) {
                pagerListener.onReset();
            }
        } else if (pinchFactor < 0.72F) {
            if ((gestureMode == CellMode.TwoPoint && touchAction == TouchGesture.PinchOut2F) || (gestureMode == CellMode.OnePoint && touchAction == TouchGesture.PinchOut)) {
                //-- Indicator: End current action --
                resetGesture();

                //-- Notify for cancellation --
                if (pagerListener != null) {
                    pagerListener.onEnd();
                }
            }
        }
        return true;
    }

    /**
     * Decides by the ordinal of gestureMode whether to take the event from the children before
     * ViewPager's own intercept logic runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        TouchGesture action;
        int evAction = ev.getActionMasked();
        pointerCount = ev.getPointerCount();

        //-- Reset two-point instances --
        if (pointerCount == 1 && evAction == MotionEvent.ACTION_DOWN) {
            touchAction = TouchGesture.None;
            CellMode mode = gestureMode;
            // A new gesture in the two-point modes starts with a cleared shared pointer count.
            if (mode == CellMode.TwoPoint || mode == CellMode.TwoPointCell) {
                BaseApplication.activityCount = 0;
            }
        }

        if (touchAction != TouchGesture.Done) {
            switch (gestureMode.ordinal()) {
                // Any multi-pointer event or an ongoing two-finger slide is claimed outright. A
                // single-pointer down starts tracking, and an up is checked for a double tap.
                case 0:
                    BaseApplication.activityCount = ev.getPointerCount();
                    action = touchAction;
                    if (pointerCount >= 2 || action == TouchGesture.Slide2F) {
                        handled = true;
                        break;
                    }
                    evAction = ev.getActionMasked();
                    if (evAction == MotionEvent.ACTION_DOWN) {
                        touchTracker.reset();
                        touchTracker.down(ev);
                    } else {
                        if (evAction == MotionEvent.ACTION_UP) {
                            multiTouch = true;
                            handled = handleTap(ev.getEventTime());
                        }
                    }
                    break;

                case 1:
                    //-- OnePoint --
                    evAction = ev.getActionMasked();
                    // Multi-pointer events feed the pinch recognizer without being claimed, and
                    // multiTouch keeps onTouchEvent from running it again. A single-finger move is
                    // claimed once it becomes Slide1F.
                    if (pointerCount >= 2) {
                        multiTouch = true;
                        handlePinch(ev);
                    } else if (evAction == MotionEvent.ACTION_DOWN) {
                        touchTracker.reset();
                        touchTracker.down(ev);
                    } else if (evAction == MotionEvent.ACTION_MOVE) {
                        touchTracker.move(ev);
                        if (startOnePointSlide(ev)) {
                            handled = true;
                        }
                    } else {
                        if (evAction == MotionEvent.ACTION_UP) {
                            multiTouch = true;
                            handled = handleTap(ev.getEventTime());
                        }
                    }
                    break;

                case 2:
                    //-- TwoPoint --
                    BaseApplication.activityCount = ev.getPointerCount();
                    // Only an active two-finger slide or two-finger pinch-out is claimed;
                    // recognition for this mode happens in onTouchEvent.
                    if (isTwoPointActive()) {
                        //-- Capture all events for two-point actions --
                        handled = true;
                    }
                    break;
            }
        }

        // The last pointer lifting clears the gesture, Done included, so the next touch starts
        // recognition fresh.
        if (pointerCount == 1) {
            if (evAction == MotionEvent.ACTION_UP || evAction == MotionEvent.ACTION_POINTER_UP) {
                touchAction = TouchGesture.None;
            }
        }

        //-- Do the super thing if we are not handling the event--
        if (!handled) {
            // Unclaimed events go to ViewPager, which may still start paging.
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pinchDragToXhairs marks events that ViewPager still gets to see but that are reported as
        // unhandled, because the return is false after super runs.
        boolean handled = false, pinchDragToXhairs = false;
        TouchGesture action;
        int act = ev.getActionMasked();

        pointerCount = ev.getPointerCount();

        if (touchAction != TouchGesture.Done) {
            switch (gestureMode.ordinal()) {
                case 0:
                    BaseApplication.activityCount = ev.getPointerCount();
                    if (touchAction == TouchGesture.Slide1F || touchAction == TouchGesture.PinchIn || touchAction == TouchGesture.PinchOut) {
                        pinchDragToXhairs = true;
                    }
                    break;

                case 1:
                    //-- OnePoint --
                    if ((BaseApplication.activityCount >= 2 && pointerCount == 1) || touchAction == TouchGesture.Slide2F || touchAction == TouchGesture.PinchOut2F) {
                        pinchDragToXhairs = true;
                        break;
                    }
                    // The pinch runs here only when the intercept path did not already process
                    // this event.
                    if (pointerCount >= 2 && !multiTouch) {
                        //-- Check two-point based pinch gestures --
                        handled = handlePinch(ev);
                        break;
                    }
                    if (pointerCount == 1) {
                        if (act == MotionEvent.ACTION_DOWN) {
                            touchTracker.reset();
                            touchTracker.down(ev);
                        } else if (act == MotionEvent.ACTION_UP) {
                            if (!multiTouch) {
                                //-- Check for double-tap if not yet checked during interception --
                                handleTap(ev.getEventTime());
                            }
                        } else if (act == MotionEvent.ACTION_MOVE) {
                            touchTracker.move(ev);
                            startOnePointSlide(ev);
                        }
                    }
                    break;

                case 2:
                    //-- TwoPoint --
                    BaseApplication.activityCount = ev.getPointerCount();
                    action = touchAction;
                    if (action == TouchGesture.Slide1F || action == TouchGesture.PinchIn || action == TouchGesture.PinchOut) {
                        pinchDragToXhairs = true;
                    } else {
                        if (pointerCount >= 2) {
                            action = touchAction;
                            if (!(action == TouchGesture.Slide1F || action == TouchGesture.PinchIn || action == TouchGesture.PinchOut)) {
                                //-- Check two-point based pinch gestures --
                                handled = handlePinch(ev);
                            }
                        } else {
                            // A single-finger move is claimed, which keeps it from paging, unless
                            // the gesture is PinchOut or Slide2F; the condition also reloads
                            // action from touchAction.
                            if ((ev.getActionMasked() == MotionEvent.ACTION_MOVE) && (action = touchAction) != TouchGesture.PinchOut && action != TouchGesture.Slide2F) {
                                handled = true;
                            }
                        }
                    }
                    break;
            }
        }
        // Cleared on every event, so the skip covers only the event the intercept path just
        // handled.
        multiTouch = false;

        if (pointerCount == 1 && (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_POINTER_UP)) {
            //-- Reset states --
            touchAction = TouchGesture.None;
        }

        if (pinchDragToXhairs) {
            //-- Returns not handled otherwise --
            super.onTouchEvent(ev);
            return false;
        } else {
            if (!handled) {
                // An IllegalArgumentException from ViewPager's touch handling is logged, and the
                // event is reported as unhandled.
                try {
                    handled = super.onTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return handled;
        }
    }

    public final boolean isTwoPointActive() {
        return touchAction == TouchGesture.Slide2F || touchAction == TouchGesture.PinchOut2F;
    }

    /**
     * Done makes both handlers skip recognition until the last pointer lifts or a first-pointer
     * down arrives.
     */
    public final void resetGesture() {
        touchAction = TouchGesture.Done;
        BaseApplication.activityCount = 0;
    }

    /**
     * The first up stores its time and the tracker's start point. A second up within
     * DOUBLE_TAP_TIMEOUT whose start point lies within touchSlop+20px is a double tap, and any
     * second tap inside the window clears the pending one. A time of -1 clears it too. With a
     * 350ms timeout, taps at 1000 and 1300 fire onStart3, while taps at 1000 and 1400 make the
     * second one the new first tap.
     */
    public final boolean handleTap(long ev_time) {
        //-- Check for double-tap --
        long diff;
        Vec2 v;
        boolean doubleTap = false;
        if (ev_time != -1) {
            diff = ev_time - lastTapTime;

            //-- Is it still not yet timeout? --
            if (lastTapTime > 0 && diff <= DOUBLE_TAP_TIMEOUT) {
                //-- Is it close to last point of contact? --
                v = Vec2.subtract(touchTracker.getStartPoint(0), lastTapPoint);

                diff = ev_time - lastTapTime;
                if (diff < DOUBLE_TAP_TIMEOUT && v != null && v.length() < (touchSlop + 20)) {
                    doubleTap = true;
                }

                //-- Reset data --
                lastTapTime = 0;
                lastTapPoint = null;
            } else {
                //-- Remember the time and position --
                lastTapTime = ev_time;
                lastTapPoint = touchTracker.getStartPoint(0);
            }
        } else {
            //-- Reset --
            lastTapTime = 0;
            lastTapPoint = null;
        }

        // The true result lets the intercept path claim the up event that completed the double
        // tap.
        if (doubleTap) {
            //-- Reset and notify --
            resetGesture();
            if (pagerListener != null) {
                pagerListener.onStart3();
            }
            return true;
        }
        return false;
    }

    /**
     * Classifies only on a move while no gesture is set, and stores the result in touchAction. A
     * None result leaves the next move free to try again, and only Slide1F returns true.
     */
    public final boolean startOnePointSlide(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE &&
                touchAction == TouchGesture.None &&
                (touchAction = getOnePtActionFromTouchMgr()) == TouchGesture.Slide1F;

    }

    /**
     * ViewPager first calls this with the pager itself as v, so returning true for any ViewPager,
     * this one included, stops this pager from starting a drag. Each mode ordinal returns true
     * except for the listed gestures, which fall back to the default check.
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewPager) {
            //-- Nested pager --
            switch (gestureMode.ordinal()) {
                case 0:
                    if (touchAction != TouchGesture.Slide2F) {
                        return true;
                    }
                    break;

                case 1:
                    //-- OnePoint: keep multi-point gestures in the nested pager --
                    if (pointerCount >= 2 || BaseApplication.activityCount >= 2) {
                        return true;
                    }
                    break;

                case 2:
                    //-- TwoPoint: only two-point actions are left to the default check --
                    if (touchAction != TouchGesture.Slide2F && touchAction != TouchGesture.PinchOut2F) {
                        return true;
                    }
                    break;
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public int getLastPos() {
        return lastPos;
    }

    /**
     * Takes effect on the next event and leaves touchAction unchanged.
     */
    public void setMode(CellMode mode) {
        gestureMode = mode;
    }
}
