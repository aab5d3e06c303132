/*
 * Single-choice popup that lists watchlist keys and, on confirm, switches the WatchlistFragment to
 * the chosen list. setItems copies the given keys under a lock and setSelectedItem records the
 * current key; both redraw through refreshAdapters. The SelectLayout callbacks use only the left
 * column: its size, highlight, text and taps all read the items list. A tap only moves
 * selectedItem; nothing reaches the fragment until onConfirmClick, which casts the listener to
 * WatchlistFragment.
 */
package app.login.callbacks;

import android.content.Context;
import android.view.View;

import app.config.loader.ProfileManager;
import app.data.context.SymbolList;
import app.cache.key.ScopedKey;
import app.format.StockHelper;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;

import java.util.ArrayList;

public class ItemDropdown extends SelectLayout {

    public ChoiceListener listener = null;

    /**
     * Holds ScopedKey values in a raw list that readers cast element by element; setItems replaces
     * the contents in place, so the reference never changes.
     */
    public final ArrayList items = new ArrayList<>();

    public ScopedKey selectedItem = null;

    public ProfileManager manager = ProfileManager.getInstance();

    public ItemDropdown(Context context) {
        super(context);
        setMode(SelectMode.Single);
    }

    public void setItems(ArrayList list) {
        // A null argument empties the dropdown rather than failing.
        ArrayList items = (list != null) ? list : new ArrayList<>();
        synchronized(this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        refreshAdapters();
    }

    public void setSelectedItem(ScopedKey item) {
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
        // Compares by equality, so a key equal to an item shows that row as chosen even when it
        // is not the same instance.
        if (index >= 0 && index < items.size() && selectedItem != null && selectedItem.equals(items.get(index))) {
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
        // A tap outside the list keeps the previous choice.
        if (index >= 0 && index < items.size()) {
            this.selectedItem = (ScopedKey) items.get(index);
        }
    }

    @Override
    public void onRightItemSelected(int index) {}

    @Override
    public String getLeftItemText(int index) {
        String data = "";
        if (index >= 0 && index < items.size()) {
            ScopedKey item = (ScopedKey) items.get(index);
            if (item != null) {
                // Looks up the profile for the key's name and source, then takes the text for the
                // configured app language from its lock map.
                data = manager.getProfile(item.name, item.source, true).lock.get(manager.appConfig.language);
            }
        }
        return data;
    }

    @Override
    public String getRightItemText(int index) {
        return "";
    }

    @Override
    public void onConfirmClick(View view) {
        ChoiceListener listener = this.listener;
        if (listener != null) {
            ScopedKey selected = this.selectedItem;
            WatchlistFragment owner = (WatchlistFragment) listener;
            // A selection that is no longer among the fragment's columnLabels is ignored
            // completely, including the change notice below.
            if (selected != null && owner.columnLabels.contains(selected)) {
                // switch lists only when another one was chosen
                SymbolList current = owner.currentList;
                if (current == null || !selected.equals(current.identity)) {
                    owner.selectList(selected);
                    owner.refreshListHeader();
                    owner.refreshListContent();
                    owner.requestQuotes();
                }
                // Posted for every accepted confirm, even when the same list was chosen again.
                StockHelper.runOnUiThread(new ListChangedRunnable(owner), owner.activity);
            }
        }
    }

    @Override
    public void onCancelClick(View view) {}
}
