/*
 * Clears the password field and gives it focus so a new password can be typed; does nothing when
 * the layout has no password field.
 */
package app.login.ui;

import android.view.View;

public class ClearPasswordClickListener implements View.OnClickListener {
    public final BrokerLoginFragment fragment;

    public ClearPasswordClickListener(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.views.passwordInput != null) {
            fragment.views.passwordInput.setText("");
            fragment.views.passwordInput.requestFocus();
        }
    }
}
