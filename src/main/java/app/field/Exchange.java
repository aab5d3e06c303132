/*
 * Lists exchanges: Local, SSE, SZSE and three US ones, plus None.
 */
package app.field;

public enum Exchange {
    None,

    Local,

    SSE,
    SZSE,

    // US
    Nasdaq,
    NYSE,
    AMEX;
}
