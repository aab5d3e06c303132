package app.login.ui;

import app.ui.StringRes;

/**
 * Turns the agreement panel into its OK form, with the don't-remind option shown. 8 hides the
 * primary button.
 */
public class ShowOkButtonRunnable implements Runnable {
    public final AccountPage owner;

    public ShowOkButtonRunnable(AccountPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.agreementHolder == null) {
            return;
        }
        owner.agreementHolder.primaryButton.setVisibility(8);
        owner.agreementHolder.secondaryButton.setText(StringRes.BTN_OK);
        owner.agreementHolder.icon.setVisibility(0);
        owner.agreementHolder.label.setText(StringRes.BTN_DONT_REMIND);
        owner.agreementHolder.label.setVisibility(0);
    }
}
