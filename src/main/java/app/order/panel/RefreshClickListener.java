/*
 * Click handler that only calls the owning fragment's requestRefresh, whichever view was clicked.
 */
package app.order.panel;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public RefreshClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.requestRefresh();
    }
}
