/*
 * Behaves like RefreshClickListener: any click on its view just triggers the owning fragment's
 * requestRefresh.
 */
package app.order.panel;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public ReloadClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.requestRefresh();
    }
}
