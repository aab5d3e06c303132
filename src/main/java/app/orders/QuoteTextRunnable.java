/*
 * Writes an order status into a summary's status label when run; PositionSummary posts it to the
 * UI thread.
 */
package app.orders;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.format.ColorHelper;
import app.format.ValueFormat;

public class QuoteTextRunnable implements Runnable {
    public final OrderStatusCode value;
    public final PositionSummary summary;
    public final OrderInfo order;

    public QuoteTextRunnable(PositionSummary summary, OrderStatusCode value, OrderInfo order) {
        this.summary = summary;
        this.value = value;
        this.order = order;
    }

    @Override
    public void run() {
        if (this.summary.summaryViews.status != null) {
            String formatValue = ValueFormat.getOrderStatusLabel(this.value, false);
            this.summary.summaryViews.status.setText(formatValue);
            // The colour is set after the text; the order supplies only its sell method, and false
            // is passed to both helpers.
            ColorHelper.applyOrderStatusColor(this.value, this.summary.summaryViews.status, this.order.sellMethod, false);
        }
    }
}
