package app.login.callbacks;

import android.view.View;

/**
 * Handles tap on the "edit mode" button.
 * <p>
 * Switches the {@link WatchlistFragment} into edit mode and deselects all items.
 * </p>
 */
public class EditModeClickListener implements View.OnClickListener {

    /**
     * Parent fragment owning the edit mode UI.
     */
    public final WatchlistFragment owner;

    /**
     * Creates a listener controlled by the given fragment.
     *
     * @param owner fragment responding to the click
     */
    public EditModeClickListener(WatchlistFragment owner) {
        this.owner = owner;
    }

    /**
     * Resets stored selections and switches the UI to edit mode.
     *
     * @param v clicked view that triggered the action
     */
    @Override
    public void onClick(View v) {
        // Does nothing when no list is loaded, so the selection is left untouched and the mode
        // stays as it was.
        if(owner.currentList != null) {
            // Syncs the list before the mode switch, so edit mode starts from the synced symbols,
            // and clears the selection so no rows start out checked.
            owner.currentList.syncLists(true);
            owner.selectedSymbols.clear();
            owner.setMode(EditMode.Edit);
        }
    }
}
