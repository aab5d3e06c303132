/*
 * Runnable that sets a CancelOrderView's status text and colours it through ColorHelper, using the
 * given OrderStatusCode and the order's bsType.
 */
package app.order.amend;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

public class PriceTextUpdater implements Runnable {
    public final CancelOrderView owner;
    public final String text;
    public final OrderStatusCode listener;
    public final OrderInfo info;

    public PriceTextUpdater(CancelOrderView order, String line, OrderStatusCode status, OrderInfo order2) {
        owner = order;
        text = line;
        listener = status;
        info = order2;
    }

    @Override
    public void run() {
        CancelViewHolder holder = owner.viewHolder;
        // When the status view is missing nothing happens. info is only read inside this branch,
        // so it must be non-null whenever statusValue exists.
        if (holder.statusValue != null) {
            owner.viewHolder.statusValue.setText(text);
            ColorHelper.applyOrderStatusColor(listener, owner.viewHolder.statusValue,
                    info.bsType, false);
        }
    }
}
