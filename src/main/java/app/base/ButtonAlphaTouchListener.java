/*
 * Dims a custom image button to alpha 155 of 255 while a press or drag is under way, and restores
 * 255 on any other action or when the button is not clickable.
 */
package app.base;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class ButtonAlphaTouchListener implements View.OnTouchListener {
    public final CustImageButton button;

    public ButtonAlphaTouchListener(CustImageButton ref)
    {
        button = ref;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (button.isClickable()
                && (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE))
            button.setImageAlpha(155);
        else
            button.setImageAlpha(255);

        button.invalidate();
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }
}
