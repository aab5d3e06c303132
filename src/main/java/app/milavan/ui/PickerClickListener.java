package app.milavan.ui;

import android.view.View;

/**
 * Opens the owner's item picker popup, sized to fit its items.
 */
public class PickerClickListener implements View.OnClickListener {

    public final DetailPanel owner;

    public PickerClickListener(DetailPanel detailPanel) {
        owner = detailPanel;
    }

    @Override
    public void onClick(View v) {

            // do nothing if we have no popup or only one item

            if(owner.pickerView != null && owner.pickerPopup != null && owner.pickerItems.size() > 1) {
                // calculate the view size of the popup
                int height = owner.pickerItems.size() * 40 + 5 + 8;

                // Popup and content get the same size so the item list fills the popup.
                owner.pickerPopup.setSize(105, height);
                owner.pickerView.applySize(105, height);

                owner.pickerView.setItems(owner.pickerItems);
                // Items are set before the selection so the selected item is among the current
                // entries.
                owner.pickerView.setSelectedItem(owner.selectedItem);

                owner.pickerPopup.show();

        }
    }
}
