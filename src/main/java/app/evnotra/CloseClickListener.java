/*
 * Forwards any click on the attached view to the host fragment's requestRefresh; which view was
 * clicked does not matter.
 */
package app.evnotra;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final EvnoTraFragment host;

    public CloseClickListener(EvnoTraFragment host) {
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.requestRefresh();
    }
}
