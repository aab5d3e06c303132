/*
 * Sets the AccountPage agreement panel to a two-button choice, the reverse of
 * ShowOkButtonRunnable's single-button form; nothing happens until the holder exists.
 */
package app.login.ui;

import android.view.View;
import app.ui.StringRes;

/**
 * Turns the agreement panel into its disagree/agree form.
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
        // Primary becomes disagree and secondary becomes agree, while the icon and label used by
        // the OK form are hidden.
        owner.agreementHolder.primaryButton.setVisibility(View.VISIBLE);
        owner.agreementHolder.primaryButton.setText(StringRes.BTN_DISAGREE);
        owner.agreementHolder.secondaryButton.setText(StringRes.BTN_AGREE);
        owner.agreementHolder.icon.setVisibility(View.GONE);
        owner.agreementHolder.label.setVisibility(View.GONE);
    }
}
