/*
 * Six constants that pair stock, warrant and CBBC with an L and an R form.
 */
package app.quote.detail;

public enum ProductKind {
    StockL,

    StockR,

    WarrantL,

    WarrantR,

    CBBCL,

    CBBCR

}
