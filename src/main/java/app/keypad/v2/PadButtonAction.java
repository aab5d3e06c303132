/*
 * Enumerates four named pad button actions: Check, Add, Go and Market.
 */
package app.keypad.v2;

public enum PadButtonAction {
    Check,
    Add,
    Go,
    Market
}
