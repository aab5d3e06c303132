/*
 * RelativeLayout that fills its parent. On each touch-down outside the focused edit field, it
 * hides the keyboard. It intercepts that gesture only when hiding reports true and the touch is
 * also outside every view in the owner's pendingList; otherwise the children receive the touch as
 * usual.
 */
package app.ui.bottombar;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class TouchInterceptLayout extends RelativeLayout {
    public final WatchlistFragment owner;

    /**
     * Initialize a new instance of the TouchInterceptLayout class
     *
     * @param context Container reference
     * @param hostActivity Context of the layout
     */
    public TouchInterceptLayout(WatchlistFragment context, Context hostActivity) {
        super(hostActivity);
        this.owner = context;
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stays true unless a touch-down lands inside a pending view. Events other than touch-down
        // keep eatTouch false, so they are never intercepted here.
        boolean touchOutside = true;
        boolean eatTouch = false;

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(this.owner.pendingList != null && this.owner.pendingList.size() > 0) {
                for(Object pending : this.owner.pendingList) {
                    // Each pendingList entry must be a View.
                    if(this.isTouchInside((View) pending, event)) {
                        touchOutside = false;
                        break;
                    }
                }
            }

            CustEditText focusedEditText = WatchlistFragment.focusedEditText;
            // Hide keyboard when touching outside the focused field
            if(focusedEditText != null && !this.isTouchInside(focusedEditText, event)) {
                // The keyboard is hidden even when the touch is inside a pending view; only the
                // interception depends on touchOutside.
                eatTouch = this.owner.hideKeyboard(focusedEditText, true);
            }
        }

        // Reset on every event, so the layout is clickable only after a touch-down it intercepts.
        this.setClickable(touchOutside && eatTouch);
        return touchOutside && eatTouch || super.onInterceptTouchEvent(event);
    }

    /** Check if touch event is inside area of a component */
    public final boolean isTouchInside(View component, MotionEvent event) {
        int[] viewLoc = new int[2];
        component.getLocationOnScreen(viewLoc);

        Rect bound = new Rect(
            viewLoc[0],
            viewLoc[1],
            viewLoc[0] + component.getWidth(),
            viewLoc[1] + component.getHeight()
        );

        // Raw coordinates share the screen space of getLocationOnScreen, and Rect.contains
        // excludes the right and bottom edges. For example, a 50 by 40 view at (100, 200) contains
        // (149, 239) but not (150, 239).
        return bound.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
