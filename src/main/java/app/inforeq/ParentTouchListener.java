/*
 * When the watched view is touched, lets the history list's parent intercept touch events again,
 * and returns false so handling continues.
 */
package app.inforeq;

import android.view.MotionEvent;
import android.view.View;

public class ParentTouchListener implements View.OnTouchListener {
/** fields */
    public final InfoReqTestFragment editor;

/** methods */
    @Override
    public boolean onTouch (View view, MotionEvent event) {
        editor.historyList.getParent ().requestDisallowInterceptTouchEvent (false);
        return false;
    }

/** constructor */
    public ParentTouchListener (InfoReqTestFragment editor) {
        this.editor = editor;
    }
}
