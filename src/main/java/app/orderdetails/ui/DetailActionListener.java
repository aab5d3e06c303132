package app.orderdetails.ui;

import app.account.model.Order2;

/**
 * Callbacks from the order details fragment.
 */
public interface DetailActionListener {
    public boolean onTextEntered(OrderDetailsFragment fragment, String text);
    public boolean onOrderSelected(OrderDetailsFragment fragment, Order2 order);
}
