package app.login.callbacks;

import android.view.View;

import app.data.context.SymbolList;

/**
 * Handles transitions from edit mode back to the normal watchlist view.
 * <p>
 * Syncs the selected {@link SymbolList} and switches the
 * {@link WatchlistFragment} back to its default mode.
 * </p>
 */
public class NormalModeClickListener implements View.OnClickListener {

    /**
     * Fragment whose mode will be updated after the click is consumed.
     */
    public final WatchlistFragment owner;

    /**
     * Creates a listener backed by the supplied fragment.
     *
     * @param owner fragment controlling the watchlist UI
     */
    public NormalModeClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    /**
     * Applies pending list synchronisation before leaving edit mode.
     *
     * @param v clicked view that triggered the action
     */
    @Override
    public void onClick(View v) {
        if(owner.currentList != null) {
            // Syncs with true before returning to normal mode; nothing is saved here, unlike
            // cancel.
            owner.currentList.syncLists(true);
            owner.setMode(EditMode.Normal);
        }
    }
}
