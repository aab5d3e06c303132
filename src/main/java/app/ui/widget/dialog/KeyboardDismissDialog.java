/*
 * Dialog owned by a popover fragment. It hides the soft keyboard when a touch starts that none of
 * the dialog's views handled, then passes the event on to normal dialog touch handling.
 */
package app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardDismissDialog extends Dialog {
    public final PopoverFragment owner;

    public KeyboardDismissDialog(PopoverFragment po, Context activity, int theme) {
        super(activity, theme);
        this.owner = po;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // hide the soft keyboard when touching outside the input
        if (action == MotionEvent.ACTION_DOWN) {
            // The activity supplies the input method service, and the root view's window token
            // names the window whose keyboard is hidden.
            if (null != owner.activity && null != owner.rootView) {
                InputMethodManager inputManager = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(owner.rootView.getWindowToken(), 0);
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
