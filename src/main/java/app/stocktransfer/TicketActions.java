package app.stocktransfer;

/**
 * Empty interface: it declares no methods, so implementing it adds no behavior.
 */
public interface TicketActions {
}
