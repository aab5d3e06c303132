/*
 * Holds a mutable attempt count for a NetworkManager, starting at one.
 */
package app.trade.sync;

public class RetryCounter {
    public final NetworkManager owner;
    public int attempts;

    public RetryCounter(NetworkManager owner) {
        this.owner = owner;
        this.attempts = 1;
    }
}
