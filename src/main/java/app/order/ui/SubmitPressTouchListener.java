/*
 * Gives a text button press feedback by switching its text color on touch down and restoring it on
 * up or cancel.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SubmitPressTouchListener implements View.OnTouchListener {

    /**
     * The panel argument is not kept.
     */
    public SubmitPressTouchListener(OrderPanel orderPanel) {
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, while 1 and 3 are ACTION_UP and ACTION_CANCEL; other actions
        // leave the color alone.
        if (action != 0) {
            if (action == 1 || action == 3) {
                ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
            }
            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        }
        ((TextView) view).setTextColor(Color.parseColor("#FF888888"));
        return false;
    }
}
