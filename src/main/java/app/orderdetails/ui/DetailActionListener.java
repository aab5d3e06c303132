package app.orderdetails.ui;

import app.account.model.OrderInfo;

/**
 * Callbacks from the order details fragment.
 */
public interface DetailActionListener {
    public boolean onTextEntered(OrderDetailsFragment fragment, String text);
    public boolean onOrderSelected(OrderDetailsFragment fragment, OrderInfo order);
}
