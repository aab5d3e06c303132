/*
 * Opens the transaction-type picker: it loads the fragment's availableTypes into the popup list,
 * marks the current transCode as selected, sizes the dialog and shows it. Clicks do nothing until
 * both popupView and popupDialog exist.
 */
package app.velvobex;

import android.view.View;

public class DropdownClickListener implements View.OnClickListener {
    public final VelvoBexFragment selector;

    @Override
    public void onClick(View v) {
        if(this.selector.popupView != null && this.selector.popupDialog != null) {
            // Popup height grows with the number of entries
            int height = 12 + (selector.availableTypes.size() * 35);
            selector.popupView.setItems(selector.availableTypes);
            selector.popupView.setSelectedItem(selector.transCode);
            // The width is fixed at 310; with three types the height is 12 + 3 * 35 = 117.
            selector.popupDialog.setSize(310, height);
            selector.popupDialog.show();
        }
    }

    public DropdownClickListener(VelvoBexFragment selector) {
        this.selector = selector;
    }
}
