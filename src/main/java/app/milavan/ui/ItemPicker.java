/*
 * Single-choice picker built on SelectLayout that shows a list of strings in the left column only.
 * Tapping an in-range item records it as selectedItem, and isLeftItemEnabled reports only that
 * item as enabled. Confirming hands the chosen string to the callback, while cancelling does
 * nothing. setItems and setSelectedItem change the state and then refresh the layout's adapters.
 */
package app.milavan.ui;

import android.content.Context;
import android.view.View;

import app.compat.StringUtils;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;

import java.util.ArrayList;

public class ItemPicker extends SelectLayout {
    /**
     * Raw list whose entries are read back as String, so every item must be a String.
     */
    public final ArrayList items = new ArrayList();
    public SelectionCallback callback = null;
    /**
     * Starts empty, so no item reports enabled until one is selected.
     */
    public String selectedItem = "";

    public ItemPicker(Context context) {
        super(context);
        this.setMode(SelectMode.Single);
    }

    //--------------------------------------------------------------------------------
    // Implementation
    //--------------------------------------------------------------------------------
    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public String getLeftItemText(int index) {
        // Out-of-range indexes give an empty label instead of throwing.
        return index >= 0 && index < this.items.size() ?
                (String)this.items.get(index) : "";
    }

    @Override
    public void onLeftItemSelected(int index) {
        // Out-of-range taps are ignored and keep the previous selection.
        if (index >= 0 && index < this.items.size()) {
            this.selectedItem = (String)this.items.get(index);
        }
    }

    @Override
    public boolean isLeftItemEnabled(int index) {
        // Only the entry equal to selectedItem is enabled; with ["A","B"] and "B" selected, index
        // 1 gives true and index 0 gives false.
        return index >= 0 && index < this.items.size() &&
                !StringUtils.isNullOrEmpty(this.selectedItem) && this.selectedItem.equals(this.items.get(index));
    }

    @Override
    public float getLeftWidthRatio() {
        // The left column takes the full width because the right column is always empty.
        return 1.0f;
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public String getRightItemText(int index) {
        return "";
    }

    @Override
    public void onRightItemSelected(int index) {
    }
    @Override
    public boolean isRightItemEnabled(int index) {
        return false;
    }


    @Override
    public void onConfirmClick(View view) {
        // The cast requires the callback to be a DetailPanel; a null callback makes confirm do
        // nothing.
        if (this.callback != null) {
            ((DetailPanel)this.callback).onItemPicked(this, this.selectedItem);
        }
    }

    @Override
    public void onCancelClick(View view) {
    }

    //-----------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------
    public void setItems(ArrayList items) {
        // Clearing first means a null argument leaves the picker empty.
        this.items.clear();
        if (items == null) {
            items = new ArrayList();
        }
        this.items.addAll(items);
        this.refreshAdapters();
    }

    public void setSelectedItem(String item) {
        // The value is not checked against items; an unknown string simply enables no entry.
        this.selectedItem = item;
        this.refreshAdapters();
    }
};
