/*
 * Declares no methods; FeedLoader casts its listener to NetworkManager before delivering.
 */
package app.broker;

public interface FeedListener {
}
