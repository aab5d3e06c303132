/*
 * Click listener for the browser back button; each click calls notifyHostUpdated on its
 * BrowserFragment.
 */
package app.table.view;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final BrowserFragment owner;

    public BackClickListener(final BrowserFragment browserFragment) {
        this.owner = browserFragment;
    }

    @Override
    public void onClick(final View v) {
        this.owner.notifyHostUpdated();
    }
}
