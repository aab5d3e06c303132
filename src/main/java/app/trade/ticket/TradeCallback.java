/*
 * Empty marker interface with no methods to implement.
 */
package app.trade.ticket;

public interface TradeCallback {}
