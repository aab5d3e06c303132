/*
 * Runnable that recolours a client order row's status text from an order status code and the
 * order's sell method, passing false as the final argument to ColorHelper.
 */
package app.order.ui;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

public class ColumnRefresher implements Runnable {
        public final ClientOrderRowView holder;
        public final OrderStatusCode side;
        public final OrderInfo order;

        public ColumnRefresher(ClientOrderRowView rowView, OrderStatusCode orderStatusCode, OrderInfo order2) {
            holder = rowView;
            side = orderStatusCode;
            order = order2;
        }

        public void run() {
            ColorHelper.applyOrderStatusColor(side, holder.views.statusText, order.sellMethod, false);
            return;
        }
    }
