/*
 * Runnable that colors the mini order view's status text from the order's status and sell method.
 * OrderMiniFragment posts it each time it binds the status field.
 */
package app.order.ui;

import app.account.model.OrderInfo;
import app.format.ColorHelper;

public class StatusUpdateTask implements Runnable {

    public final OrderInfo order;
    public final OrderMiniFragment screen;

    public StatusUpdateTask(OrderMiniFragment orderMiniFragment, OrderInfo order2) {
        screen = orderMiniFragment;
        order = order2;
    }

    @Override // java.lang.Runnable
    public void run() {
        OrderInfo order2 = order;
        ColorHelper.applyOrderStatusColor(order2.status, screen.views.statusText, order2.sellMethod, true);
    }
}
