/*
 * Clears the account field and moves focus into it so it can be retyped; does nothing when the
 * layout has no account field.
 */
package app.login.ui;

import android.view.View;

public class ClearAccountClickListener implements View.OnClickListener {
    public final BrokerLoginFragment fragment;

    public ClearAccountClickListener(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.views.accountInput != null) {
            fragment.views.accountInput.setText("");
            fragment.views.accountInput.requestFocus();
        }
    }
}
