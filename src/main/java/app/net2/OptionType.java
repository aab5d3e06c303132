/*
 * Marks a contract as a call, a put, another kind, or None.
 */
package app.net2;

public enum OptionType {
    None,
    Call,
    Put,
    Other,
    ;
    OptionType() {}
}
