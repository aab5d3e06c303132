/*
 * Runnable that colors a row's status text from a status code given at construction rather than
 * the order's own status, using the order's sell method. It passes false for the final flag, where
 * StatusUpdateTask passes true.
 */
package app.order.ui;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

public class OrderUpdateTask implements Runnable {

    public final OrderInfo order;
    public final OrderStatusCode state;
    public final OrderRowView owner;

    public OrderUpdateTask(OrderRowView orderRowView, OrderStatusCode orderStatusCode, OrderInfo order2) {
        owner = orderRowView;
        state = orderStatusCode;
        order = order2;
    }

    @Override // java.lang.Runnable
    public void run() {
        ColorHelper.applyOrderStatusColor(state, owner.views.statusText, order.sellMethod, false);
    }
}
