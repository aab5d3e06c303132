/*
 * Single-selection dropdown that lists plain strings in its left column only, with an empty right
 * column. Picking a row records it in selectedItem. Confirming copies that choice into the host
 * StockTransferFragment, or keeps the host's current payee name when nothing was picked, and
 * redraws the payee only on a change. It then dismisses the dialog through the UI thread. setItems
 * and setSelectedItem each refresh the adapters.
 */
package app.stocktransfer;

import android.content.Context;
import android.view.View;

import app.compat.StringUtils;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.format.StockHelper;

import java.util.ArrayList;

public class SelectorPanel extends SelectLayout {
    public SelectionHost host = null;
    /**
     * Holds String entries; getLeftItemText and onLeftItemSelected cast them, and an index outside
     * the list gives empty text or is ignored.
     */
    public final ArrayList items = new ArrayList();
    public String selectedItem = null;

    @Override
    public void onConfirmClick(View view) {
        if(this.host != null) {
            String selected = this.selectedItem;
            StockTransferFragment fragment = (StockTransferFragment)this.host;
            if(StringUtils.isNullOrEmpty(selected)) {
                selected = fragment.selectedPayeeName;
            }

            // Example: with host name "A", picking "B" updates the name and redraws it, while
            // picking nothing keeps "A" and skips the redraw.
            if(!StringUtils.isNullOrEmpty(selected) && !selected.equals(fragment.selectedPayeeName)) {
                fragment.selectedPayeeName = selected;
                fragment.showPayeeName();
            }

            // The dismiss task runs even when nothing changed.
            StockHelper.runOnUiThread(new DismissDialogTask(fragment), fragment.activity);
        }

    }

    @Override
    public void onCancelClick(View view) {
    }

    public SelectorPanel(Context context) {
        super(context);
        this.setMode(SelectMode.Single);
    }

    @Override
    public String getLeftItemText(int index) {
        return index >= 0 && index < this.items.size()?(String)this.items.get(index):"";
    }

    @Override
    public String getRightItemText(int index) {
        return "";
    }

    @Override
    public boolean isLeftItemEnabled(int index) {
        return index < 0 || index > this.items.size()?false:this.selectedItem == this.items.get(index);
    }

    @Override
    public boolean isRightItemEnabled(int index) {
        return false;
    }

    @Override
    public void onLeftItemSelected(int index) {
        if(index >= 0 && index < this.items.size()) {
            this.selectedItem = (String)this.items.get(index);
        }

    }

    @Override
    public void onRightItemSelected(int index) {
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
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    public void setItems(ArrayList list) {
        // A null or empty list leaves items empty instead of failing.
        synchronized(this.items) {
            this.items.clear();
            if(list != null && list.size() > 0) {
                this.items.addAll(list);
            }
        }

        this.refreshAdapters();
    }

    public void setSelectedItem(String item) {
        this.selectedItem = item;
        this.refreshAdapters();
    }
}
