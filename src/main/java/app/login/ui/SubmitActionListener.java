/*
 * When the keyboard's Done action fires, moves focus to the host LoginFragment's login button and
 * returns true to consume it; other actions return false and get default handling.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SubmitActionListener implements TextView.OnEditorActionListener {
    public final LoginFragment host;

    public SubmitActionListener(LoginFragment host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            host.focusNextField(host.loginButton);
            return true;
        }
        return false;
    }
}
