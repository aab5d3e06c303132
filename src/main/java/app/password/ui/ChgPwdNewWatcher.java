/*
 * Text watcher on the new-password field. Each edit calls refreshHints(false), which clears any
 * required-field error styling on all three password fields.
 */
package app.password.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class ChgPwdNewWatcher implements TextWatcher {

    public final ChangePwdFragment fragment;

    public ChgPwdNewWatcher(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.refreshHints(false);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
