/*
 * Single-choice popup for picking the watchlist's sort column, labelling each QuoteView with
 * ValueFormat.getColumnTypeLabel. setItems and setSelectedItem store the choices and redraw, and a
 * tap only moves selectedItem. On confirm, the listener is cast to WatchlistFragment. A changed
 * choice there sets sortMode, updates the subtitle and requests quotes. A SortChangedRunnable is
 * posted whenever the choice is still among its sortModes.
 */
package app.login.callbacks;

import android.content.Context;
import android.view.View;

import app.field.QuoteView;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;

import java.util.ArrayList;

public class SingleChoiceSpinner extends SelectLayout {

    public SelectionListener listener = null;

    public final ArrayList items = new ArrayList<>();

    public QuoteView selectedItem = null;

    public SingleChoiceSpinner(Context context) {
        super(context);
        setMode(SelectMode.Single);
    }

    public void setItems(ArrayList list) {
        // Null becomes an empty list, so the popup is cleared rather than left as it was.
        ArrayList items = (list != null) ? list : new ArrayList<>();
        synchronized(this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        refreshAdapters();
    }

    public void setSelectedItem(QuoteView item) {
        // Null stays null; with no selection, isLeftItemEnabled marks no row as chosen.
        this.selectedItem = (item != null) ? item : null;
        refreshAdapters();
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
        return 1.0f;
    }

    @Override
    public boolean isLeftItemEnabled(int index) {
        // Read once into a local, so the null check and the comparison see the same value.
        QuoteView selected = this.selectedItem;
        if (selected != null && index >= 0 && index < items.size() && selected.equals(items.get(index))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRightItemEnabled(int index) {
        return false;
    }

    @Override
    public void onLeftItemSelected(int index) {
        // A tap outside the list keeps the previous selection.
        if (index >= 0 && index < items.size()) {
            this.selectedItem = (QuoteView) items.get(index);
        }
    }

    @Override
    public void onRightItemSelected(int index) {}

    @Override
    public String getLeftItemText(int index) {
        String data = "";
        if (index >= 0 && index < items.size()) {
            data = ValueFormat.getColumnTypeLabel((QuoteView) items.get(index));
        }
        return data;
    }

    @Override
    public String getRightItemText(int index) {
        return "";
    }

    @Override
    public void onConfirmClick(View view) {
        SelectionListener listener = this.listener;
        if (listener != null) {
            QuoteView selected = this.selectedItem;
            WatchlistFragment owner = (WatchlistFragment) listener;
            // A choice that is no longer in sortModes is dropped, and then no SortChangedRunnable
            // is posted.
            if (selected != null && owner.sortModes.contains(selected)) {
                // apply the new sort mode only when it changed
                if (!selected.equals(owner.sortMode)) {
                    owner.sortMode = selected;
                    String label = ValueFormat.getColumnTypeLabel(selected);
                    // The subtitle shows the new mode's label, written through setTextNoStyle.
                    owner.setTextNoStyle(owner.headerHolder.subtitleText, owner.sortMode == null ? "" : label);
                    owner.requestQuotes();
                }
                // Posted to the UI thread for every accepted confirm, even when the mode was
                // unchanged.
                StockHelper.runOnUiThread(new SortChangedRunnable(owner), owner.activity);
            }
        }
    }

    @Override
    public void onCancelClick(View view) {}
}
