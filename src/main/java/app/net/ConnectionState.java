/*
 * Connection states; ReaderThread sets error states and maps them to result codes.
 */
package app.net;

public enum ConnectionState {
    None,
    Opening,
    Ok,
    End,
    ErrUnknown,
    ErrConnLost,
    ErrPacket,
    ErrSend,
    ErrNoServer,
    ErrProxyConnRefuse,
    ErrProxyTO,
    ErrProxyAuth
}
