/*
 * Handles the panel's dismiss tap by calling the listener's onCancelRequest with false and no
 * order, then resetting the button's text color.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class DismissClickListener implements View.OnClickListener {

    public final OrderPanel presenter;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderPanel orderPanel = presenter;
        OrderMiniListener orderMiniListener = orderPanel.listener;
        if (orderMiniListener != null) {
            ((OrderBookFragment) orderMiniListener).onCancelRequest(orderPanel, false, null);
        }
        ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
    }

    public DismissClickListener(OrderPanel orderPanel) {
        presenter = orderPanel;
    }
}
