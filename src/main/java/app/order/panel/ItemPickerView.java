/*
 * Single-choice picker of order sides, shown in the left column of a select layout whose right
 * column is always empty. setItems and setSelectedItem load the choices and refresh the lists.
 * Tapping a row only records the choice; confirm then hands it to the listener, which must be a
 * HistOrderbookFragment. If the choice differs from that fragment's bsTypeFilter, the filter is
 * updated, its label refreshed and a data refresh requested. The dialog is then dismissed on the
 * UI thread.
 */
package app.order.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.OrderSide;
import app.field.PanelLayout;
import app.format.StockHelper;
import app.format.ValueFormat;

import java.util.ArrayList;
import java.util.Objects;

public class ItemPickerView extends SelectLayout {
    public SelectionListener listener = null;
    public final ArrayList items = new ArrayList();
    public OrderSide selectedItem = OrderSide.None;

    public ItemPickerView(Context context){
        super(context);
        // Single mode allows one selected row at a time.
        this.setMode(SelectMode.Single);
    }

    public void setItems(ArrayList items) {
        // The list is replaced under its own lock, so isLeftItemEnabled sees either the old or the
        // new contents; a null or empty argument leaves the list empty.
        synchronized (this.items) {
            this.items.clear();
            if (items != null && items.size() > 0)
                this.items.addAll(items);
        }
        this.refreshAdapters();
    }

    public void setSelectedItem(OrderSide item) {
        this.selectedItem = item;
        this.refreshAdapters();
    }

    @Override
    public float getLeftWidthRatio() {
        // The left column takes the full width because the right one never has items.
        return 1f;
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public String getLeftItemText(int index) {
        if (index >= 0 && index < this.items.size())
            return ValueFormat.getOrderSideLabel((OrderSide) this.items.get(index), false);
        // An out-of-range index gets an empty label instead of throwing.
        return "";
    }

    @Override
    public String getRightItemText(int index) {
        return "";
    }

    @Override
    public boolean isLeftItemEnabled(int index) {
        synchronized (this.items) {
            // Only the row identical to selectedItem reports enabled, which is how the current
            // choice is marked.
            return index >= 0 && index < this.items.size() && this.selectedItem == this.items.get(index);
        }
    }

    @Override
    public boolean isRightItemEnabled(int index) {
        return false;
    }

    @Override
    public void onLeftItemSelected(int index) {
        // Out-of-range taps are ignored, and the choice takes effect only on confirm.
        if (index >= 0 && index < this.items.size())
            this.selectedItem = (OrderSide) this.items.get(index);
    }

    @Override
    public void onRightItemSelected(int index) {
    }

    @Override
    public void onCancelClick(View view) {
    }

    @Override
    public void onConfirmClick(View view) {
        if (this.listener != null) {
            OrderSide item = this.selectedItem;
            HistOrderbookFragment fragment = (HistOrderbookFragment) this.listener;
            Objects.requireNonNull(fragment);
            // A null choice leaves the filter unchanged and does not dismiss the dialog.
            if (item != null) {
                // Confirming the filter that is already set skips the refresh but still dismisses
                // the dialog.
                if (fragment.bsTypeFilter == null || !item.equals(fragment.bsTypeFilter)) {
                    fragment.bsTypeFilter = item;
                    fragment.updateBsTypeLabel();
                    boolean useImageButton = fragment.displayMode == PanelLayout.Phone || fragment.displayMode == PanelLayout.Half;
                    if (useImageButton) {
                        ImageButton bsTypeBtn = fragment.viewHolder.bsTypeImageButton;
                    } else {
                        Button bsTypeBtn = fragment.viewHolder.bsTypeButton;
                    }
                    fragment.requestRefresh();
                }
                // Dismissal is posted to the UI thread through the fragment's activity.
                StockHelper.runOnUiThread(new DismissLeftDialogTask(fragment), fragment.activity);
            }
        }
    }
}
