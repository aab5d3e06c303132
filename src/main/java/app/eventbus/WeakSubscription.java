/*
 * Subscription that reaches its delivery action only through a weak reference, so subscribing does
 * not keep the action alive. EventAggregatorImpl creates it when subscribeWith gets strong as
 * false, and calls handle for each matching publish until the token is unsubscribed.
 */
package app.eventbus;

import app.compat.StringUtils;
import core.functional.Consumer;

import java.lang.ref.WeakReference;

/**
 * Weak subscription to a {@link Message} will invoke a specified delivery action when a message of a specific type is
 * published
 */
public final class WeakSubscription implements Subscription {
    public final SubscriptionToken token;
    public final WeakReference actionRef;
    public final Class messageType;

    public WeakSubscription(final EventAggregatorImpl eventAggregatorImpl,
                            final SubscriptionToken token,
                            final Consumer action,
                            final Class messageType) {
        StringUtils.requireNonNull(token, "subscriptionToken");
        StringUtils.requireNonNull(action, "deliveryAction");
        StringUtils.requireNonNull(messageType, "messageType");

        this.token = token;
        // The caller must keep its own strong reference to the action; otherwise the garbage
        // collector may clear this reference at any time.
        this.actionRef = new WeakReference(action);
        this.messageType = messageType;
    }

    @Override
    public void handle(Message message) {
        if (!messageType.isAssignableFrom(message.getClass())) {
            throw new IllegalArgumentException("Message is not the correct type");
        }

        Object action = actionRef.get();

        // A cleared action turns handle into a silent no-op, while the subscription itself stays
        // in the aggregator's list until it is unsubscribed.
        if (action != null) {
            ((Consumer) action).accept(message);
        }
    }

    @Override
    public SubscriptionToken getToken() {
        return token;
    }
}
