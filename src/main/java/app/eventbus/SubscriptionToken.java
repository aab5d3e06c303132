package app.eventbus;

import app.compat.StringUtils;
import core.observable.AbstractDisposable;

import java.lang.ref.WeakReference;

/**
 * Token of a subscription to a specific {@link Message}. When it is disposed a specific subscription in an
 * {@link EventAggregator} is removed
 */
public final class SubscriptionToken extends AbstractDisposable {
    /**
     * Weak reference so an outstanding token does not keep the aggregator alive; dispose does
     * nothing once it has been collected.
     */
    public WeakReference aggregatorRef;
    public Class messageType;

    public SubscriptionToken(EventAggregator eventAggregator, Class messageType) {
        StringUtils.requireNonNull(eventAggregator, "eventAggregator");

        // Only Message types can be subscribed to.
        if (!Message.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("messageType");
        }

        this.aggregatorRef = new WeakReference(eventAggregator);
        this.messageType = messageType;
    }

    @Override
    public void dispose() {
        Object aggregator = aggregatorRef.get();

        if(aggregator != null) {
            ((EventAggregator) aggregator).unsubscribe(this);
        }
    }
}
