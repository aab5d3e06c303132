/*
 * Marks the start and end of the morning and afternoon sessions, plus None.
 */
package app.field;

public enum TradingSession {
    None,
    AMStart,
    AMEnd,
    PMStart,
    PMEnd;
}
