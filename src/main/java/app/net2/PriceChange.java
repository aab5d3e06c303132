/*
 * Marks a price as gaining, losing, unchanged, or None.
 */
package app.net2;

public enum PriceChange {
    None,
    Gain,
    Lose,
    NoChg,
    ;
    PriceChange() {}
}
