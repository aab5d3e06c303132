/*
 * On each touch, stops the view's parent from intercepting the gesture, then returns false so
 * normal handling continues.
 */
package app.inforeq;

import android.view.MotionEvent;
import android.view.View;

public class ChildTouchListener implements View.OnTouchListener {
    public ChildTouchListener (InfoReqTestFragment editor) {}

    @Override
    public boolean onTouch (View view, MotionEvent event) {
        view.getParent ().requestDisallowInterceptTouchEvent (true);
        return false;
    }
}
