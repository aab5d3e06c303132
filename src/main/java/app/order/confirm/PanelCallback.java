/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package app.order.confirm;

public interface PanelCallback {
}
