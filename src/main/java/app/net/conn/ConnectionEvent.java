package app.net.conn;

/**
 * What a Connection reports to its controller; GatewayController reads these by position.
 */
public enum ConnectionEvent {
    None,
    Connecting,
    Connected,
    Disconnected,
    ConnectFailed,
    InvalidConfig,
    Closed,
    SendFailed
}
