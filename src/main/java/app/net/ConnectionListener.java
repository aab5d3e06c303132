/*
 * Empty interface whose implementor is stored as a Connection's listener.
 */
package app.net;

public interface ConnectionListener {
}
