/*
 * Recolours the controller's infoText with ColorHelper.applyOrderStatusColor from the given status
 * code and the order's bsType, passing false as the last argument; order has to be non-null since
 * bsType is read directly.
 */
package app.trade.amend;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

public class TableRefreshRunnable implements Runnable {
    public final AmendOrderFragment controller;
    public final OrderStatusCode session;
    public final OrderInfo order;

    public TableRefreshRunnable(AmendOrderFragment controller, OrderStatusCode session, OrderInfo order) {
        this.controller = controller;
        this.session = session;
        this.order = order;
    }

    @Override
    public void run() {
        ColorHelper.applyOrderStatusColor(session, controller.views.infoText, order.bsType, false);
    }
}
