/*
 * Calls the host fragment's refreshData on every click, ignoring which view was clicked, like
 * ReloadClickListener.
 */
package app.orderdetails.ui;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final OrderDetailsFragment host;

    public RefreshClickListener(OrderDetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.refreshData();
    }
}
