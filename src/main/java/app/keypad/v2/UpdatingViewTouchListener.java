package app.keypad.v2;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

/**
 * TouchListener for UCUpdatingView.
 *
 */
public class UpdatingViewTouchListener implements View.OnTouchListener {
    
    public UpdatingViewTouchListener(UCUpdatingView updatingView) {
        
    }
    
    /**
     * Consumes every touch so views beneath never receive it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // do nothing except blocking action so that the lower layer view will not receive a click event
        int motion = event.getAction();
        switch (motion) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_DOWN:
            break;
        default:
        }
        
        // Returning true is what blocks the event, whatever the action.
        return true;
    }
}
