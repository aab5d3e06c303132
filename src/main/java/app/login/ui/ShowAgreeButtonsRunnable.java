package app.login.ui;

import app.ui.StringRes;

/**
 * Turns the agreement panel into its disagree/agree form. 0 is View.VISIBLE and 8 is View.GONE.
 */
public class ShowAgreeButtonsRunnable implements Runnable {
    public final AccountPage owner;

    public ShowAgreeButtonsRunnable(AccountPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.agreementHolder == null) {
            return;
        }
        owner.agreementHolder.primaryButton.setVisibility(0);
        owner.agreementHolder.primaryButton.setText(StringRes.BTN_DISAGREE);
        owner.agreementHolder.secondaryButton.setText(StringRes.BTN_AGREE);
        owner.agreementHolder.icon.setVisibility(8);
        owner.agreementHolder.label.setVisibility(8);
    }
}
