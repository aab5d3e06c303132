package app.eventbus;

/**
 * Represents a subscription for a specific {@link Message}
 */
public interface Subscription {
    /**
     * Handles a message from a {@link EventAggregator eventBus} and should invoke an action with the message
     *
     * @param message the message delivered to {@link EventAggregator eventbus}
     */
    void handle(Message message);

    /**
     * Gets the token for the subscription
     *
     * @return the subscription token
     */
    SubscriptionToken getToken();
}
