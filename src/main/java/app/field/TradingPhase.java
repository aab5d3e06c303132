/*
 * Lists trading phases as bare constants, with Unknown first and Close last.
 */
package app.field;

public enum TradingPhase {
    Unknown,
    Cont,
    PT,
    ATO,
    ATC,
    Break,
    EstClose,
    Close;
}
