/*
 * A single-select list of CashLedgerType entries shown in the left column of a SelectLayout; the
 * right column is always empty. Tapping an entry only records it in selectedItem. Confirming
 * dismisses the owner's picker dialog and passes the selection to the CashHistoryFragment held in
 * dropdown, while cancelling does nothing. setItems and setSelectedItem each refresh the adapters
 * after changing state, so the marked entry follows selectedItem.
 */
package app.ui.history;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.CashLedgerType;
import app.format.StockHelper;
import app.format.ValueFormat;

import java.util.ArrayList;

public class ItemPicker extends SelectLayout {
    public final ArrayList items;
    /**
     * This must be a CashHistoryFragment by the time confirm is pressed, because onConfirmClick
     * casts it; if it is null, confirm does nothing.
     */
    public ItemCallback dropdown;
    public CashLedgerType selectedItem;

    public ItemPicker(Context context) {
        super(context);
        this.items = new ArrayList();
        this.dropdown = null;
        this.selectedItem = null;
        this.setMode(SelectMode.Single);
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 1f;
    }

    /**
     * Returns the ledger type's label, or an empty string for a position outside items.
     */
    @Override
    public String getLeftItemText(int position) {
        String s = "";
        synchronized(this.items) {
            if(position >= 0) {
                if(position < this.items.size()) {
                    CashLedgerType card = (CashLedgerType) this.items.get(position);
                    s = ValueFormat.getLinkupLabel(card);
                }
            }

            return s;
        }
    }

    @Override
    public boolean isLeftItemEnabled(int position) {
        boolean selected = false;
        synchronized(this.items) {
            if(position >= 0) {
                if(position < this.items.size()) {
                    Object entry = this.items.get(position);
                    // Marks only the entry equal to selectedItem; with no selection set, no entry
                    // is marked.
                    if(this.selectedItem != null && this.selectedItem.equals(entry)) {
                        selected = true;
                    }

                    return selected;
                }
            }

            return selected;
        }
    }

    @Override
    public void onCancelClick(View view) {
    }

    @Override
    public void onConfirmClick(View view) {
        // Dismissal is handed to StockHelper.runOnUiThread with the fragment's handler, while
        // onLedgerTypeSelected is called right away with the current selection, which is null if
        // nothing was set or picked.
        if(this.dropdown != null) {
            CashLedgerType item = this.selectedItem;
            CashHistoryFragment history = CashHistoryFragment.class.cast(this.dropdown);
            StockHelper.runOnUiThread(new DismissDialogTask(history), history.handler);
            history.onLedgerTypeSelected(item);
        }
    }

    @Override
    public void onLeftItemSelected(int position) {
        // A position outside items leaves the selection unchanged.
        if(position >= 0) {
            if(position < this.items.size()) {
                CashLedgerType item = (CashLedgerType) this.items.get(position);
                this.selectedItem = item;
            }
        }
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public String getRightItemText(int position) {
        return "";
    }

    @Override
    public boolean isRightItemEnabled(int position) {
        return false;
    }

    @Override
    public void onRightItemSelected(int position) {
    }

    /**
     * The given entries are copied, so later changes to the caller's list don't reach the picker;
     * an empty list just clears it.
     */
    public void setItems(ArrayList items) {
        synchronized(items) {
            this.items.clear();
            if(items.size() > 0) {
                this.items.addAll(items);
            }
        }

        this.refreshAdapters();
    }

    public void setSelectedItem(CashLedgerType item) {
        this.selectedItem = item;
        this.refreshAdapters();
    }
}
