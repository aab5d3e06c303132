/*
 * Switches the agreement panel to a single OK button, showing the icon and the don't-remind label
 * beside it; the reverse of ShowAgreeButtonsRunnable, and it does nothing before the holder
 * exists.
 */
package app.login.ui;

import android.view.View;
import app.ui.StringRes;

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
        owner.agreementHolder.primaryButton.setVisibility(View.GONE);
        owner.agreementHolder.secondaryButton.setText(StringRes.BTN_OK);
        owner.agreementHolder.icon.setVisibility(View.VISIBLE);
        owner.agreementHolder.label.setText(StringRes.BTN_DONT_REMIND);
        owner.agreementHolder.label.setVisibility(View.VISIBLE);
    }
}
