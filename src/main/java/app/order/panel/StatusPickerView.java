/*
 * Single-select status list shown in the status popup. Only the left column is used, since the
 * right column reports zero items. onLeftItemSelected records a pending choice, and onConfirmClick
 * applies it to the HistOrderbookFragment held as selectionListener, refreshing only when the
 * filter changed, then dismisses the popup on the UI thread. setItems and setSelectedItem replace
 * the data and redraw the adapters.
 */
package app.order.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.OrderStatusCode;
import app.field.PanelLayout;
import app.format.StockHelper;
import app.format.ValueFormat;

import java.util.ArrayList;

public class StatusPickerView extends SelectLayout {
    /**
     * Must be the HistOrderbookFragment itself, because onConfirmClick casts it to that type;
     * while it is null, confirming does nothing.
     */
    public PanelListener selectionListener = null;
    public final ArrayList<OrderStatusCode> items = new ArrayList<>(); 
    /**
     * The pending choice. It starts as Unknown and becomes the fragment's status filter only when
     * the user confirms.
     */
    public OrderStatusCode selectedItem = OrderStatusCode.Unknown;

    public StatusPickerView(Context context) {
        super(context);
        setMode(SelectMode.Single);
    }

    @Override
    public void onConfirmClick(View v) {
        PanelListener listener = this.selectionListener;
        if (listener != null) {
            OrderStatusCode selected = this.selectedItem;
            HistOrderbookFragment fragment = (HistOrderbookFragment) listener;
            // A null selection skips both the filter update and the dismiss, so the popup stays
            // open.
            if (selected != null) {
                // apply the selected status filter when it changed
                OrderStatusCode current = fragment.statusFilter;
                // An unchanged selection skips the label update and the refresh, but the popup is
                // still dismissed below.
                if (current == null || !selected.equals(current)) {
                    fragment.statusFilter = selected;
                    fragment.updateStatusLabel();
                    PanelLayout displayMode = fragment.displayMode;
                    if (displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half) {
                        ImageButton detailButton = fragment.viewHolder.detailButton;
                    } else {
                        Button nameButton = fragment.viewHolder.nameButton;
                    }
                    fragment.requestRefresh();
                }
                StockHelper.runOnUiThread(new DismissRightDialogTask(fragment), fragment.activity);
            }
        }
    }

    @Override
    public void onCancelClick(View v) {
    }

    @Override
    public float getLeftWidthRatio() {
        // The left list takes the full width because the right list is always empty.
        return 1;
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }
    
    @Override
    public String getLeftItemText(int index) {
        // An out-of-range index yields empty text instead of throwing.
        return (index >= 0 && index < this.items.size()) ?
                ValueFormat.getOrderStatusLabel(this.items.get(index), true) : "";
    }
    
    @Override
    public boolean isLeftItemEnabled(int index) {
        // Locks on items, as setItems does, so this check never sees the list halfway through a
        // replacement. A row reports true only when its code is the selected item by ==.
        synchronized (this.items) {
            boolean result = false;
            
            if (index >= 0 && index < this.items.size()) {
                if (this.selectedItem == this.items.get(index)) {
                    result = true;
                }
            }
            
            return result;
        }
    }

    @Override
    public void onLeftItemSelected(int index) {
        // Taps outside the list range are ignored, so the previous choice is kept.
        if (index >= 0 && index < this.items.size()) {
            this.selectedItem = this.items.get(index);
        }
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public String getRightItemText(int index) {
        return null;
    }

    @Override
    public boolean isRightItemEnabled(int position) {
        return false;
    }

    @Override
    public void onRightItemSelected(int index) {
    }

    public void setItems(ArrayList<OrderStatusCode> data) {
        synchronized (this.items) {
            this.items.clear();

            // Null or empty input leaves the list empty, and the adapters are redrawn after the
            // lock is released.
            if (data != null && data.size() > 0) {
                this.items.addAll(data);
            }
        }
        refreshAdapters();
    }

    public void setSelectedItem(OrderStatusCode item) {
        // A null item makes a later confirm leave both the filter and the popup untouched.
        this.selectedItem = item;
        refreshAdapters();
    }
}
