/*
 * Editor-action handler for the user ID field. On Done or Enter it hides the keyboard, stores the
 * typed text as the UrlBuilder's proxyHost and echoes it back into the field. In demo mode it also
 * reapplies the connection mode when the host changed.
 */
package app.settings.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

import app.config.loader.UrlBuilder;
import app.ui.bottombar.WorkspaceFragment;

public class UserIdEditorListener implements TextView.OnEditorActionListener {

    public final DemoModeFragment owner;

    public UserIdEditorListener(DemoModeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE, 0 is KeyEvent.ACTION_DOWN and 66 is KEYCODE_ENTER.
        // Other key events are consumed without effect, while a null event with any action still
        // proceeds.
        if (actionId != 6) {
            if (event != null && (event.getAction() != 0 || event.getKeyCode() != 66)) {
                return true;
            }
        }

        WorkspaceFragment fragment = owner;
        Objects.requireNonNull(fragment);
        if (view != null) {
            ((InputMethodManager) fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String previousHost = owner.manager.proxyHost;
        String t = view.getText().toString();
        UrlBuilder urlBuilder = owner.manager;
        if (t == null) {
            t = "";
        }

        urlBuilder.proxyHost = t;
        SettingsViewHolder holder = owner.views;
        if (holder != null) {
            EditText et = holder.userIdInput;
            if (et != null) {
                et.setText(t);
            }
        }

        // applyConnMode runs only when demo mode is on and the new host differs from the one read
        // before the assignment, so entering the same host again changes nothing.
        if (owner.demoModeEnabled) {
            if (!owner.manager.proxyHost.equals(previousHost)) {
                owner.applyConnMode(Boolean.TRUE);
            }

        }

        return true;
    }
}
