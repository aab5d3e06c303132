/*
 * Marker interface with no methods; callers cast it to OrderBookFragment.
 */
package app.order.ui;

public interface OrderMiniListener {
}
