/*
 * Opens the owner's payee popup listing payeeNames with selectedPayeeName marked, after clearing
 * the quantity field's required styling.
 */
package app.stocktransfer;

import android.util.TypedValue;
import android.view.View;

public class ItemPickerClickListener implements View.OnClickListener {
    public final StockTransferFragment owner;

    public ItemPickerClickListener(StockTransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view)
    {
        // Returns early without the list view, the popup or at least one name.
        if ((this.owner.payeeListView == null) || (this.owner.payeePopup == null) || (this.owner.payeeNames.size() <= 0))
            return;

        this.owner.applyQtyInputStyle(false);

        int i = Integer.MIN_VALUE;
        if (this.owner.views.detailsLayout != null)
            i = this.owner.views.detailsLayout.getWidth();

        float dp1 = TypedValue.applyDimension(1, 1.0f, this.owner.appSettings.displayMetrics);
        // Width in dp comes from the details layout: 1080 px at 3 px per dp gives 360. The
        // fallback is 450 when the layout is missing or has zero width.
        int i2 = (i > 0) ? (int)(i / dp1) : 450;
        // The popup height is 35 per name plus 10.
        int size = (this.owner.payeeNames.size() * 35) + 10;

        this.owner.payeeListView.setItems(this.owner.payeeNames);
        this.owner.payeeListView.setSelectedItem(this.owner.selectedPayeeName);

        this.owner.payeePopup.setSize(i2, size);
        this.owner.payeePopup.show();
    }
}
