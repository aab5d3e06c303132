/*
 * Opens the list-choice dialog: loads the fragment's columnLabels into the header popup, marks the
 * current list's identity as selected, sizes the dialog to the list and shows it.
 */
package app.login.callbacks;

import android.view.View;

import app.cache.key.ScopedKey;
import app.field.DeviceType;

public class OpenDropdownClickListener implements View.OnClickListener {

    public final WatchlistFragment owner;

    public OpenDropdownClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.headerPopup != null && owner.headerDialog != null) {
            // Width is 240 on phones and 280 on any other device type.
            int w = owner.appSettings.deviceSize == DeviceType.Phone ? 240 : 280;
            // Height is 35 per label with a floor of 180, plus 10: four labels give
            // max(180,140)+10 = 190, and eight give 290.
            int h = Math.max(180, owner.columnLabels.size() * 35) + 10;
            ScopedKey key = null;

            owner.headerPopup.setItems(owner.columnLabels);
            if (owner.currentList != null) {
                key = owner.currentList.identity;
            }
            owner.headerPopup.setSelectedItem(key);

            owner.headerDialog.setSize(w, h);
            owner.headerDialog.show();
        }
    }
}
