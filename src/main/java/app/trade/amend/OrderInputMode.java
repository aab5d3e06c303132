/*
 * Names the order field being entered; QuantityTextRunnable compares against Qty.
 */
package app.trade.amend;

public enum OrderInputMode {
    Price,
    Qty,
    PIN,
    Advance,
    Share,
    OrderQ
}
