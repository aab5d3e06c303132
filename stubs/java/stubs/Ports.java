package stubs;

/**
 * Replacement servers for testing (not the broker's servers): the fixed ports on 127.0.0.1.
 * The app's server settings point at these.
 */
public final class Ports {
    public static final String HOST = "127.0.0.1";
    /** Config and broker-list HTTP pages, HK snapshot logon and quote meter. */
    public static final int CONFIG_HTTP = 18080;
    /** Info and quote stream (TCP, little-endian 16-bit length frames). */
    public static final int QUOTE_STREAM = 18081;
    /** G2 trade gateway (HTTP login, encrypted requests and the push stream). */
    public static final int G2_GATEWAY = 18082;
    /** G2FF futures gateway (JSON over WebSocket). */
    public static final int G2FF_GATEWAY = 18083;

    private Ports() {
    }
}
