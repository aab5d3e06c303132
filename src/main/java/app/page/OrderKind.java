/*
 * None, plus L and R forms for four prefixes and three Full forms.
 */
package app.page;

public enum OrderKind {
    None,
    BasicL,
    BasicR,
    StockL,
    StockR,
    WarrantL,
    WarrantR,
    CBBCL,
    CBBCR,
    StockFull,
    WarrantFull,
    CBBCFull
}
