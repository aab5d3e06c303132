/*
 * Subscription that holds its delivery action directly, so the action stays reachable and runs on
 * every matching publish until the token is unsubscribed. EventAggregatorImpl creates it under its
 * lock when strong is true and calls handle from publish.
 */
package app.eventbus;

import app.compat.StringUtils;
import core.functional.Consumer;

/**
 * Strong subscription to a {@link Message} will invoke a specified delivery action when a message of a specific type is
 * published
 */
public final class StrongSubscription implements Subscription {
    public final SubscriptionToken token;
    public final Consumer action;
    public final Class messageType;

    public StrongSubscription(final EventAggregatorImpl eventAggregatorImpl,
                              final SubscriptionToken token,
                              final Consumer action,
                              final Class messageType) {
        StringUtils.requireNonNull(token, "subscriptionToken");
        StringUtils.requireNonNull(action, "deliveryAction");
        StringUtils.requireNonNull(messageType, "messageType");

        this.token = token;
        this.action = action;
        this.messageType = messageType;
    }

    @Override
    public void handle(Message message) {
        // Accepts the registered type or any subtype. A mismatch throws, and inside
        // EventAggregatorImpl.publish that exception ends delivery to the remaining subscribers.
        if (!messageType.isAssignableFrom(message.getClass())) {
            throw new IllegalArgumentException("Message is not the correct type");
        }

        action.accept(message);
    }

    @Override
    public SubscriptionToken getToken() {
        return token;
    }
}
