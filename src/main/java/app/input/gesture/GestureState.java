/*
 * Per-dispatch touch state that targets read and can mark as consumed; clear resets everything
 * except active.
 */
package app.input.gesture;

import android.view.MotionEvent;

import core.observable.Clearable;

public class GestureState implements Clearable {
    public MotionEvent event;
    public GestureTarget target;
    public boolean active;
    public boolean consumed;
    public boolean pending;

    @Override
    public void clear() {
        this.target = null;
        this.event = null;
        this.consumed = false;
        this.pending = false;
    }

}
