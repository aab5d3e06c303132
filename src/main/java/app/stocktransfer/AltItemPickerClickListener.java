/*
 * Opens the owner's type popup listing filteredPayeeOptions with selectedPayee marked, after
 * clearing the quantity field's required styling. The popup is sized to the footer layout's width
 * in dp and to a height that grows with the option count.
 */
package app.stocktransfer;

import android.util.TypedValue;
import android.view.View;

public class AltItemPickerClickListener implements View.OnClickListener {
    public final StockTransferFragment owner;

    public AltItemPickerClickListener(StockTransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view)
    {
        // Nothing is shown without the list view, the popup or at least one option.
        if ((this.owner.typeListView == null) || (this.owner.typePopup == null) || (this.owner.filteredPayeeOptions.size() <= 0))
            return;

        this.owner.applyQtyInputStyle(false);

        int i = Integer.MIN_VALUE;
        if (this.owner.views.footerLayout != null)
            i = this.owner.views.footerLayout.getWidth();

        float dp1 = TypedValue.applyDimension(1, 1.0f, this.owner.appSettings.displayMetrics);
        // Footer width in pixels divided by one dp in pixels: 900 px at 2 px per dp gives 450. The
        // fallback is 450 when the footer is missing or has zero width.
        int i2 = (i > 0) ? (int)(i / dp1) : 450;
        // The popup height is 35 per option plus 10, so four options give 150.
        int size = (this.owner.filteredPayeeOptions.size() * 35) + 10;

        this.owner.typeListView.setItems(this.owner.filteredPayeeOptions);
        this.owner.typeListView.setSelectedItem(this.owner.selectedPayee);

        this.owner.typePopup.setSize(i2, size);
        this.owner.typePopup.show();
    }
}
