/*
 * On click, asks the app's numeric pad fragment, if one exists, to set itself up in the fragment's
 * drawer panel with true; otherwise the click does nothing.
 */
package app.orders;

import android.view.View;

import app.ui.numpad.NumPadFragment;

public class ShowDetailsClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment parent;

    public ShowDetailsClickListener(PortfolioEquityFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        NumPadFragment numPadFragment = this.parent.app.numPadFragment;
        if (numPadFragment != null) {
            numPadFragment.setupContainer(this.parent.viewHolder.drawerPanel, true);
        }
    }
}
