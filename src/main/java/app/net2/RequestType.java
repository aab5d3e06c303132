/*
 * Marks a request as a retrieval, update, end or logon, or None.
 */
package app.net2;

public enum RequestType {
    Retrieval,
    Update,
    End,
    Logon,
    None,
    ;
    RequestType() {}
}
