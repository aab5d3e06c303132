package app.trade.amend;

import app.account.model.Order2;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

/**
 * Colours the info text by order status and buy/sell type. The order must not be null.
 */
public class TableRefreshRunnable implements Runnable {
    public final AmendOrderFragment controller;
    public final OrderStatusCode session;
    public final Order2 order;

    public TableRefreshRunnable(AmendOrderFragment controller, OrderStatusCode session, Order2 order) {
        this.controller = controller;
        this.session = session;
        this.order = order;
    }

    @Override
    public void run() {
        ColorHelper.applyOrderStatusColor(session, controller.views.infoText, order.bsType, false);
    }
}
