/*
 * Marks a record as connect, data or error, or None when unset.
 */
package app.net2;

public enum MessageType {
    Connect,
    Data,
    Error,
    None,;
    MessageType() {}
}
