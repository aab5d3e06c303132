/*
 * Empties a LoginFragment's passwordEdit and gives it focus; nothing happens when that field is
 * null.
 */
package app.login.ui;

import android.view.View;

public class ClearTextClickListener implements View.OnClickListener {
    public final LoginFragment host;

    public ClearTextClickListener(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.passwordEdit != null) {
            host.passwordEdit.setText("");
            host.passwordEdit.requestFocus();
        }
    }
}
