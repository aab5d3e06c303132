package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the password field shows its clear button; an empty field hides it.
 */
public class PasswordTextWatcher implements TextWatcher {

    public final BrokerLoginFragment fragment;

    public PasswordTextWatcher(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the field holds text.
        if (fragment.views.refreshButton != null) {
            fragment.views.refreshButton.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
