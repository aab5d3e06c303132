/*
 * Colors the host's iconText by the stored order status and the order's sell method through
 * ColorHelper.applyOrderStatusColor, passing false as the last flag.
 */
package app.orderdetails.ui;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

/**
 * Applies the order status color to the icon text.
 */
public class ShowDetailRunnable implements Runnable {
    public final OrderDetailsFragment host;
    public final OrderStatusCode statusCode;
    public final OrderInfo orderInfo;

    public ShowDetailRunnable(OrderDetailsFragment fragment, OrderStatusCode status, OrderInfo order) {
        host = fragment;
        statusCode = status;
        orderInfo = order;
    }

    @Override
    public void run() {
        // orderInfo is dereferenced here, so it must be non-null when run executes.
        ColorHelper.applyOrderStatusColor(statusCode, host.viewHolder.iconText, orderInfo.sellMethod, false);
    }
}
