package app.net;

/**
 * Host and port of a connection.
 */
public class HostPort {

    public HostPort(String key, int value) {
    }
}
