/*
 * Calls the host fragment's refreshData on every click, ignoring the clicked view;
 * RefreshClickListener behaves the same.
 */
package app.orderdetails.ui;

import android.view.View;

/**
 * Refreshes the fragment's data on click.
 */
public class ReloadClickListener implements View.OnClickListener {
    public final OrderDetailsFragment host;

    public ReloadClickListener(OrderDetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.refreshData();
    }
}
