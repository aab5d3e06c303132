/*
 * Sends each click to the static OrderDetailsFragment.onTabClick with the held fragment and
 * clicked view, as ActionClickListener does.
 */
package app.orderdetails.ui;

import android.view.View;

/**
 * Forwards clicks to the order details fragment.
 */
public class HostedClickListener implements View.OnClickListener {
    public final OrderDetailsFragment host;

    public HostedClickListener(OrderDetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        OrderDetailsFragment.onTabClick(host, v);
    }
}
