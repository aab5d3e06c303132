/*
 * Click handler that empties the login id field and moves focus back to it; nothing happens if the
 * layout had no such field.
 */
package app.login.ui;

import android.view.View;

public class ClearLoginIdClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public ClearLoginIdClickListener(LoginFragment screen) {
        fragment = screen;
    }

    @Override
    public void onClick(View view) {
        if (fragment.loginIdEdit != null) {
            fragment.loginIdEdit.setText("");
            fragment.loginIdEdit.requestFocus();
        }
    }
}
