/*
 * Handles the panel's submit tap. It shows the overlay, then either sends a cancel request with
 * the panel's order or hides the overlay again, and finally resets the button's text color.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.compat.StringUtils;

public class SubmitClickListener implements View.OnClickListener {

    public final OrderPanel presenter;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderPanel orderPanel = presenter;
        orderPanel.setOverlayVisible(true);
        // The request goes ahead in every case except when isValid() is true and pendingCode is
        // empty. That one case hides the overlay and sends nothing.
        boolean z = true;
        if (orderPanel.isValid() && StringUtils.isEmpty(orderPanel.pendingCode)) {
            z = false;
        }
        if (z) {
            // The pending code is copied into the info session's client id before the listener is
            // called.
            orderPanel.infoSession.clientId = orderPanel.pendingCode;
            OrderMiniListener orderMiniListener = orderPanel.listener;
            if (orderMiniListener != null) {
                ((OrderBookFragment) orderMiniListener).onCancelRequest(orderPanel, true, orderPanel.order);
            }
        } else {
            orderPanel.setOverlayVisible(false);
        }
        ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
    }

    public SubmitClickListener(OrderPanel orderPanel) {
        presenter = orderPanel;
    }
}
