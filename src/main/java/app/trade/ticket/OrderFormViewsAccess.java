package app.trade.ticket;

/**
 * Parameter type of the OrderFormViews constructor, which its owner calls with null; it marks that
 * constructor as the one meant for the owning screen.
 */
final class OrderFormViewsAccess {
    private OrderFormViewsAccess() {
    }
}
