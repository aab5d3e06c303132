/*
 * Opens the sort dialog when both footer popup and dialog exist, loading the fragment's sortModes
 * with the current sortMode marked as selected.
 */
package app.login.callbacks;

import android.view.View;

public class OpenListClickListener implements View.OnClickListener {

    public final WatchlistFragment owner;

    public OpenListClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.footerPopup != null && owner.footerDialog != null) {
            owner.footerPopup.setItems(owner.sortModes);
            owner.footerPopup.setSelectedItem(owner.sortMode);
            owner.footerDialog.show();
        }
    }
}
