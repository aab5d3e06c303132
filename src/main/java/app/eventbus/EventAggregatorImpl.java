package app.eventbus;

import app.compat.StringUtils;
import core.functional.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map from exact message class to its subscriptions, all access guarded by lock.
 */
public class EventAggregatorImpl implements EventAggregator {
    public final Object lock = new Object();
    public final Map<Class<?>, List<Subscription>> subscriptions = new HashMap<>();

    public EventAggregatorImpl() {

    }

    @Override
    /**
     * Unsubscribes the specified subscription from delivery
     *
     * @param subscriptionToken the subscription to remove
     */
    public void unsubscribe(SubscriptionToken subscriptionToken) {
        StringUtils.requireNonNull(subscriptionToken, "subscriptionToken");

        synchronized(lock) {
            Class<?> messageType = subscriptionToken.messageType;

            List<Subscription> subscriptions = this.subscriptions.get(messageType);

            if (subscriptions != null) {
                List<Subscription> subscriptionsToRemove = new ArrayList<>();
                int size = subscriptions.size();

                for(int i = 0; i < size; i++) {
                    Subscription item = subscriptions.get(i);

                    // Matched by identity, since each subscription has its own token.
                    if(subscriptionToken == item.getToken()) {
                        subscriptionsToRemove.add(item);
                    }
                }

                // Removal happens after the scan so the loop indices stay valid.
                for(Subscription subscription : subscriptionsToRemove) {
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    @Override
    /**
     * Publishes a message to any subscribers
     *
     * @param message the message to be delivered
     */
    public void publish(Message message) {
        StringUtils.requireNonNull(message, "message");

        synchronized(lock) {
            // Exact class lookup: subscribers to a supertype or interface are not called for
            // subclass messages.
            Class<?> messageType = message.getClass();

            List<Subscription> subscriptions = this.subscriptions.get(messageType);

            if (subscriptions != null) {
                // Handlers run over a snapshot while the lock is held, so a handler may subscribe
                // or unsubscribe for the same type during delivery. Other
                // threads block until delivery ends, and a throwing handler stops delivery to the
                // rest.
                for(Subscription subscription : new ArrayList<>(subscriptions)) {
                    subscription.handle(message);
                }
            }
        }
    }

    @Override
    /**
     * Subscribes a specified action when delivering a specific {@link Message}
     *
     * @param deliveryAction the action to be invoked when the {@link Message} is published
     * @param messageType    the type of the {@link Message} delivered
     * @param strong         true for a {@link StrongSubscription strong subscription}, false for a
     *                       {@link WeakSubscription weak subscription}
     * @param <M>            type of message
     * @return the token for the subscription
     */
    public <M extends Message> SubscriptionToken subscribeWith(
            final Class<?> messageType,
            final Consumer<M> deliveryAction,
            final boolean strong) {
        return createSubscription(deliveryAction, messageType, strong);
    }

    @Override
    /**
     * Subscribes a specified action when delivering a specific {@link Message} using a
     * {@link StrongSubscription strong subscription}
     *
     * @param deliveryAction the action to be invoked when the {@link Message} is published
     * @param messageType    the type of the {@link Message} delivered
     * @return the token for the subscription
     */
    public <M extends Message> SubscriptionToken subscribe(Class<?> messageType, Consumer<M> deliveryAction) {
        return createSubscription(deliveryAction, messageType, true);
    }

    /**
     * Adds a new subscription on every call; subscribing the same action twice delivers twice.
     */
    public final <M extends Message> SubscriptionToken createSubscription(final Consumer<M> deliveryAction,
                                                                          final Class<?> messageType,
                                                                          final boolean strong) {
        StringUtils.requireNonNull(deliveryAction, "deliveryAction");
        StringUtils.requireNonNull(messageType, "messageType");

        List<Subscription> subscriptions = null;

        synchronized (lock) {
            // fetch the existing subscriptions
            subscriptions = this.subscriptions.get(messageType);

            // create the subscription list if it doesn't exist
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                this.subscriptions.put(messageType, subscriptions);
            }

            // create a subscription token for the action
            SubscriptionToken token = new SubscriptionToken(this, messageType);
            Subscription subscription = strong
                    ? new StrongSubscription(this, token, deliveryAction, messageType)
                    : new WeakSubscription(this, token, deliveryAction, messageType);

            subscriptions.add(subscription);

            return token;
        }
    }
}
