/*
 * Returns the host fragment to its broker list view when the back button is clicked.
 */
package app.pelvavio.view;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final PelvaVioFragment host;

    public BackClickListener(PelvaVioFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        host.showBrokerList();
    }
}
