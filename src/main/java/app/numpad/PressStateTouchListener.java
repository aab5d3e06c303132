package app.numpad;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Clicks on release only when no move came after the press; the constructor argument is unused.
 */
public class PressStateTouchListener implements View.OnTouchListener {

    public PressStateTouchListener(UCTextSelectView textSelectView) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view's tag records whether the press is still valid.
                v.setTag(Boolean.TRUE);
                break;
            case MotionEvent.ACTION_UP: {
                // no cancel
                final Boolean currentState = (Boolean) v.getTag();
                if ((currentState != null) && currentState) {
                    v.performClick();
                }
                // Reset so a later UP without a DOWN cannot click.
                v.setTag(Boolean.FALSE);
                if ((currentState == null) || !currentState)
                    break;
                // Clicked above: let the view clear its pressed state without a click of its own.
                final MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                v.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                v.setTag(Boolean.FALSE);
                break;
        }
        // Returning false leaves normal touch handling in place for the other events; a release
        // that clicked above is consumed, so the view's own click does not fire as well.
        return false;
    }
}
