package app.login.callbacks;

import android.view.View;

/**
 * Provides "select all" behaviour for the watchlist header checkbox.
 */
public class SelectAllClickListener implements View.OnClickListener {

    /**
     * Owning {@link WatchlistFragment} that manages the selection state.
     */
    public final WatchlistFragment owner;

    /**
     * Creates a listener bound to the given fragment.
     *
     * @param owner fragment responsible for table interactions
     */
    public SelectAllClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    /**
     * Toggles whether every quote in the list should be marked as checked.
     * <p>
     * The selection list is locked while it is rebuilt, then the adapter and
     * the header are refreshed.
     * </p>
     */
    @Override
    public void onClick(View v) {
        // Locked on the same list that createChildView reads under lock, so rows never see it half
        // rebuilt.
        synchronized(owner.selectedSymbols) {
            // Determine whether we should add or remove every quote at once.
            boolean select = (owner.selectedSymbols.size() != owner.symbols.size());

            // clear all
            owner.selectedSymbols.clear();

            // select every symbol
            if (select) owner.selectedSymbols.addAll(owner.symbols);
        }

        // refresh table
        ItemListAdapter adapter = owner.adapter;
        if (adapter != null) {
            // Copies the selection into the adapter's own list; outside the lock, so the copy may
            // see a later change.
            adapter.setSelectedItems(owner.selectedSymbols);
            owner.adapter.scheduleDataRefresh();
        }

        // refresh header
        owner.updateSelectionHeader();
    }
}
