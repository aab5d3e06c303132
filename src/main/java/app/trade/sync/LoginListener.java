/*
 * Callback that receives a login outcome with a message and detail text.
 */
package app.trade.sync;

public interface LoginListener {
    void onLoginResult(LoginStatus status, String message, String detail);
}
