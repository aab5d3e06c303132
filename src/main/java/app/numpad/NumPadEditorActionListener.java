/*
 * Editor action listener that calls onConfirm on the pad for the Done, Send or Go actions, or for
 * an Enter key event.
 */
package app.numpad;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadEditorActionListener implements TextView.OnEditorActionListener
{
    public final TCUCNumPadView pad;

    public NumPadEditorActionListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO)
        {
            pad.onConfirm();
            // Every branch returns false, so the action is never reported as consumed and the
            // editor's default handling still runs.
            return false;
        }
        else if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            // keyEvent is null for plain IME actions, hence the null check before the key code is
            // read.
            pad.onConfirm();
            return false;
        }
        else
            return false;
    }
}
