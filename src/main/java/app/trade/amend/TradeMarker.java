package app.trade.amend;

/**
 * Marker interface.
 *
 */
public interface TradeMarker {

}
