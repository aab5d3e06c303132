/*
 * Applies one snapshot of the loading, pending and read-only flags to the WatchlistFragment's
 * views, skipping any null view. Content hides while loading or pending. The edit button hides
 * when read-only. Input is enabled only when no flag is set. The clear button shows only in
 * Vietnam mode with no flag set.
 */
package app.login.callbacks;

import android.view.View;


public class VisibilityUpdater implements Runnable {
    public final WatchlistFragment screen;
    public final boolean readOnly;
    public final boolean pending;
    public final boolean loading;

    /**
     * The arguments come in the order loading, pending, readOnly, which differs from the field
     * declaration order.
     */
    public VisibilityUpdater(WatchlistFragment screen, boolean loading, boolean pending, boolean readOnly) {
        this.screen = screen;
        this.readOnly = readOnly;
        this.pending = pending;
        this.loading = loading;
    }

    @Override
    public void run(){
        if (screen.views.contentLayout != null){
            screen.views.contentLayout.setVisibility(loading || pending ? View.INVISIBLE : View.VISIBLE);
        }
        if (screen.views.editButton != null){
            screen.views.editButton.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        }
        if (screen.views.inputField != null){
            screen.views.inputField.setEnabled(!readOnly && !loading && !pending);
        }
        if (screen.views.clearButton != null){
            screen.views.clearButton.setVisibility(WatchlistFragment.IsVietnam &&!(readOnly || loading || pending) ? View.VISIBLE : View.GONE);
        }
    }
}
