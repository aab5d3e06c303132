/*
 * Empties both the account and password fields of a BrokerLoginFragment, skipping either one that
 * is absent; RefreshClickListener posts it on the UI thread.
 */
package app.login.ui;

public class ClearFieldsRunnable implements Runnable {
    public final BrokerLoginFragment fragment;

    public ClearFieldsRunnable(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.views.accountInput != null) {
            fragment.views.accountInput.setText("");
        }
        if (fragment.views.passwordInput != null) {
            fragment.views.passwordInput.setText("");
        }
    }
}
