/*
 * Single-choice picker for transaction codes, shown in the fragment's popup dialog. Only the left
 * column is used: it lists items, labels each one with formatLabel, records a tap as selectedItem
 * and marks the matching entry. On confirm the choice is passed to the listener fragment, which
 * reloads its filter button and view only when the code actually changes, and the dialog is then
 * dismissed on the UI thread.
 */
package app.velvobex;

import android.content.Context;
import android.view.View;

import app.compat.StringUtils;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;

import java.util.ArrayList;

public class SingleChoiceView extends SelectLayout {
    /**
     * Codes shown in the left column; setItems replaces them while holding this list's monitor.
     */
    public final ArrayList items = new ArrayList();
    /** Callback for selection events. */
    public PendingScreenCallback listener = null;
    /** Currently selected value key. */
    public String selectedItem = null;


    public SingleChoiceView(Context context) {
        super(context);
        setMode(SelectMode.Single);
    }


    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1f;
    }

    @Override
    public String getLeftItemText(int index) {
        String label = null;
        // Out-of-range indexes and empty codes show as an empty label.
        if(index >= 0 && index < items.size()) {
            label = (String) items.get(index);
        }

        if(!StringUtils.isEmpty(label)) {
            return ValueFormat.formatLabel(QuoteField.TranCode, label);
        }

        return "";
    }

    @Override
    public String getRightItemText(int index) {
        return "";
    }

    @Override
    public void onCancelClick(View view) {
    }

    @Override
    public void onConfirmClick(View view) {
        if(listener != null) {
            String selectedKey = this.selectedItem;
            // The listener must be a VelvoBexFragment; any other implementation makes this cast
            // throw ClassCastException.
            VelvoBexFragment fragment = (VelvoBexFragment) listener;
            // An empty choice, or one no longer in availableTypes, leaves the dialog open and the
            // fragment unchanged.
            if(!StringUtils.isEmpty(selectedKey) && fragment.availableTypes.contains(selectedKey)) {
                if(!selectedKey.equals(fragment.transCode)) {
                    fragment.transCode = selectedKey;
                    fragment.refreshFilterButton();
                    fragment.refreshView();
                }
                // The dialog is dismissed even when the confirmed code equals the current one.
                StockHelper.runOnUiThread(new DismissDialogTask(fragment), fragment.activity);
            }
        }
    }

    @Override
    public void onLeftItemSelected(int index) {
        // Taps outside the list keep the previous choice.
        if(index >= 0 && index < items.size()) {
            selectedItem = (String) items.get(index);
        }
    }

    @Override
    public void onRightItemSelected(int index) {
    }

    @Override
    public boolean isLeftItemEnabled(int index) {
        if(index >= 0 && index < items.size()) {
            // Marks the entry matching the current selection; nothing is marked while no
            // selection is set.
            return selectedItem != null && selectedItem.equals(items.get(index));
        } else {
            return false;
        }
    }

    @Override
    public boolean isRightItemEnabled(int index) {
        return false;
    }

    public void setItems(ArrayList items) {
        synchronized(this.items) {
            this.items.clear();
            if(items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }
        // Both setters call refreshAdapters, so the list redraws with the new items or the new
        // highlight.
        refreshAdapters();
    }

    public void setSelectedItem(String item) {
        selectedItem = item;
        refreshAdapters();
    }
}
