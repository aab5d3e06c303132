package app.eventbus;

import core.functional.Consumer;

/**
 * Provides a functional way to send a broadcast message to any listeners
 */
public interface EventAggregator {
    /**
     * Subscribes a specified action when delivering a specific {@link Message}. The subscription holds a strong
     * reference to the delivery action
     *
     * @param deliveryAction the action to be invoked when the {@link Message} is published
     * @param messageType    the type of the {@link Message} delivered
     * @param <M>            type of message
     * @return the token for the subscription
     */
    <M extends Message> SubscriptionToken subscribe(Class<?> messageType, Consumer<M> deliveryAction);

    /**
     * Subscribes a specified action when delivering a specific {@link Message}
     *
     * @param deliveryAction the action to be invoked when the {@link Message} is published
     * @param messageType    the type of the {@link Message} delivered
     * @param strong         true if the subscription should hold a strong reference to the delivery action,
     *                       false if the delivery action should only be weak referenced
     * @param <M>            type of message
     * @return the token for the subscription
     */
    <M extends Message> SubscriptionToken subscribeWith(
            Class<?> messageType,
            Consumer<M> deliveryAction,
            boolean strong);

    /**
     * Unsubscribes the specified subscription from delivery
     *
     * @param token the subscription to remove
     */
    void unsubscribe(SubscriptionToken token);

    /**
     * Publishes a message to any subscribers
     *
     * @param message the message to be delivered
     */
    void publish(Message message);
}
