/*
 * Puts the first text in the account field and the second in the password field; Android requires
 * it to run on the UI thread, and either field is skipped when the layout lacks it.
 */
package app.login.ui;

public class SetEditTextsRunnable implements Runnable {
    public final BrokerLoginFragment fragment;
    public final String firstText;
    public final String secondText;

    public SetEditTextsRunnable(BrokerLoginFragment fragment, String firstText, String secondText) {
        this.fragment = fragment;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void run() {
        if (fragment.views.accountInput != null) {
            fragment.views.accountInput.setText(firstText);
        }
        if (fragment.views.passwordInput != null) {
            fragment.views.passwordInput.setText(secondText);
        }
    }
}
