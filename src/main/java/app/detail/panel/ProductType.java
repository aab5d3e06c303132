/*
 * Enum constants: None, then index, quarter, warrant and futures kinds, several in L/R pairs.
 */
package app.detail.panel;

public enum ProductType {
    None,

    IndexL,
    IndexR,

    IndexQuarter,
    StockQuarter,

    WarrantL,
    WarrantR,

    WarrantQuarterL,
    WarrantQuarterR,

    FuturesL,
    FuturesR,

    FuturesQuarterL,
    FuturesQuarterR,
}
