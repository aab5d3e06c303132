package app.login.callbacks;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.data.context.SymbolList;
import app.base.BaseFragment;

/**
 * Handles tap on the "cancel" button in edit mode.
 * <p>
 * Syncs and saves the active {@link SymbolList} and leaves the
 * {@link WatchlistFragment} in normal browsing mode.
 * </p>
 */
public class CancelEditClickListener implements View.OnClickListener {

    /**
     * Fragment whose state will be reset when the click is processed.
     */
    public final WatchlistFragment owner;

    /**
     * Creates a listener tied to the provided fragment.
     *
     * @param owner fragment that owns the edit UI
     */
    public CancelEditClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    /**
     * Syncs and saves the current list and disables edit mode.
     *
     * @param v clicked view that triggered the action
     */
    @Override
    public void onClick(View v) {
        if(owner.currentList != null) {
            // Passes false to syncLists, unlike the edit and normal-mode listeners, then saves
            // before leaving edit mode.
            owner.currentList.syncLists(false);
            owner.saveWatchlist(owner.currentList, false);
            owner.setMode(EditMode.Normal);
            // The saved notice is shown on Hong Kong builds only.
            if (WatchlistFragment.IsHongKong) {
                MessageDialogs.showQuoteSaved("");
            }
        }
    }
}
