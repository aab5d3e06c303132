/*
 * Runnable that writes the label for an order status code into the row's detailText and colours it
 * from that status and the order's bsType.
 */
package app.order.panel;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;
import app.format.ValueFormat;

public class UpdateTextRunnable implements Runnable {
    public final OrderDetailView owner;
    public final OrderStatusCode source;
    public final OrderInfo item;

    public UpdateTextRunnable(OrderDetailView owner, OrderStatusCode source, OrderInfo item){
        this.owner = owner;
        this.source = source;
        this.item = item;
    }

    @Override
    public void run(){
        // Does nothing while detailText is null; otherwise item must be non-null, because its
        // bsType is read.
        if (owner.viewHolder2.detailText != null){
            String label = ValueFormat.getOrderStatusLabel(this.source, true);
            owner.viewHolder2.detailText.setText(label);
            ColorHelper.applyOrderStatusColor(this.source, owner.viewHolder2.detailText, this.item.bsType, false);
        }
    }
}
