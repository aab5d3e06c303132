/*
 * Names the quote sides Bid and Ask, plus Balance and None.
 */
package app.field;

public enum QuoteType {
    None,
    Bid,
    Ask,
    Balance;
}
