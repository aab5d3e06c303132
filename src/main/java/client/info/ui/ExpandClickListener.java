/*
 * On click, asks the owner to report a page change unless its overlay is already shown. The owner
 * must be a WatchlistFragment for the cast to succeed.
 */
package client.info.ui;

import android.view.View;

import app.ui.bottombar.WatchlistFragment;

public class ExpandClickListener implements View.OnClickListener {
    public final ClientInfoCtrl owner;

    public ExpandClickListener(ClientInfoCtrl owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        WatchlistFragment fragment = (WatchlistFragment) this.owner;
        if (!fragment.isOverlayShown)
            fragment.notifyPageChanged(true);
    }
}
