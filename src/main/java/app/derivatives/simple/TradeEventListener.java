/*
 * Declares an empty interface with no methods or constants.
 */
package app.derivatives.simple;

public interface TradeEventListener {
}
