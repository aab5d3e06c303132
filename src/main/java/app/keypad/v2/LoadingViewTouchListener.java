/*
 * Touch listener that consumes every touch on a LoadingView, so no gesture reaches the views below
 * it; the constructor keeps nothing.
 */
package app.keypad.v2;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.uicomponent.LoadingView;

/**
 * TouchListener implementation for LoadingView.
 *
 */
public class LoadingViewTouchListener implements View.OnTouchListener {

    public LoadingViewTouchListener(LoadingView loadingView) {

    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // do nothing
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            break;
        default:
        }
        
        // Returning true marks each event as handled whatever its action, including actions the
        // switch does not name.
        return true;
    }
}
