/*
 * Forwards every click to the static OrderDetailsFragment.onTabClick, passing the held fragment
 * and the clicked view.
 */
package app.orderdetails.ui;

import android.view.View;

/**
 * Forwards clicks to the order details fragment.
 */
public class ActionClickListener implements View.OnClickListener {
    public final OrderDetailsFragment host;

    public ActionClickListener(OrderDetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        OrderDetailsFragment.onTabClick(host, v);
    }
}
