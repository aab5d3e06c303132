/*
 * Marker type for published events; the aggregator keys subscriptions by its class.
 */
package app.eventbus;

public interface Message {
}
