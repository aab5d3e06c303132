/*
 * Declares four fixed input kinds as enum constants, compared by identity.
 */
package app.numpad;

public enum InputType {
    Price,
    Qty,
    PIN,
    MKT;
}
