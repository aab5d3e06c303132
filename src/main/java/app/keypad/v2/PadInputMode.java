/*
 * Three input modes a pad can take: Price, Qty and PIN.
 */
package app.keypad.v2;

public enum PadInputMode {
    Price,
    Qty,
    PIN,
}
