/*
 * Lists market action codes as bare constants, with Unknown first.
 */
package app.field;

public enum MarketActionCode {
    Unknown,
    PI,
    C,
    A,
    PU,
    PD,
    X,
    D,
    S,
    F,
    E;
}
