/*
 * Enumerates the scope kinds, with None meaning no scope.
 */
package app.trade.enums;

public enum ScopeType {
    None,
    Country,
    Exchange,
    Market,
    Commodity,
    ExchgPerCountry
}
