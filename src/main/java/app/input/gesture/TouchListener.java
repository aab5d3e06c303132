/*
 * Receives touch-down and touch-up events and reports whether each was consumed.
 */
package app.input.gesture;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouchDown(MotionEvent event);
    boolean onTouchUp(MotionEvent event);
}
