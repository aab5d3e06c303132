package app.infobar;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch event handler that starts the press timeout and reports releases to the fragment.
 *
 */
public class OwnerTouchListener implements View.OnTouchListener {
    public final InfobarFragment owner;

    /**
     * Creates an <code>OwnerTouchListener</code> instance.
     *
     * @param caller the anchor fragment instance
     */
    public OwnerTouchListener(InfobarFragment caller) {
        owner = caller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A down event schedules a long-press check after 500 ms; an up or cancel lets the
        // fragment settle the touch.
        InfobarFragment caller = owner;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Forwards the down event so the row can show its pressed state.
            if (caller.views.row != null)
            	caller.views.row.onTouchEvent(event);
            // A fresh runnable replaces any earlier one, and only this newest one stays reachable
            // through activeTouch.
            caller.activeTouch = new PressTimeoutRunnable(caller, 0);
            caller.handler.postDelayed(caller.activeTouch, 500);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            caller.handleTouch(event.getAction());
            break;
        default:
            break;
        }

        // Always consumes the event, so this view receives the rest of the gesture.
        return true;
    }
}
