package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the password field shows its clear button; an empty field hides it.
 */
public class PasswordWatcher implements TextWatcher {

    public final LoginFragment fragment;

    public PasswordWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the field holds text.
        if (fragment.clearPasswordButton != null) {
            fragment.clearPasswordButton.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
