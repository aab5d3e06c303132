package app.orderdetails.ui;

import android.widget.TextView;

/**
 * The cells of one order-instruction row, kept by OrderItemView.createCell as each column's view
 * is made. All fields start null until their column is built.
 */
public final class OrderHolder {
    public TextView instrTypeLabel;
    public TextView qtyLabel;
    public TextView priceLabel;
    public TextView originLabel;
    public TextView createdAtLabel;
    public TextView rejectCodeLabel;
    public TextView rejectMsgLabel;
    public TextView instrTimeLabel;
    public TextView statusLabel;
    public TextView handlerLabel;
}
