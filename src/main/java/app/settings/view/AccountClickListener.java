/*
 * Click handler that reports the AccountID setting item to the user-info settings fragment's
 * listener. It does nothing when the clicked view or the listener is null.
 */
package app.settings.view;

import android.view.View;

import app.ui.bottombar.SettingItem;

public class AccountClickListener implements View.OnClickListener {

    public final UserInfoSettingsFragment owner;

    public AccountClickListener (UserInfoSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v != null && owner.listener != null) {
            owner.listener.onAction(owner, SettingItem.AccountID);
        }
    }
}
