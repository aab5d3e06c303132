/*
 * Pairs trade or info content with equity or derivatives, plus None.
 */
package app.field;

public enum ContentKind {
    None,
    Trade,
    TradeEquity,
    TradeDerivatives,
    Info,
    InfoEquity,
    InfoDerivatives;
}
