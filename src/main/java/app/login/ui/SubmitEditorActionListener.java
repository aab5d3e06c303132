/*
 * Same Done handling for a BrokerLoginFragment, whose login button lives in its views holder: Done
 * moves focus there and is consumed, and any other action returns false for default processing.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final BrokerLoginFragment host;

    public SubmitEditorActionListener(BrokerLoginFragment host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            host.focusNextField(host.views.loginButton);
            return true;
        }
        return false;
    }
}
