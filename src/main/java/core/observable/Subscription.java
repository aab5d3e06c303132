package core.observable;

/**
 * A Disposable marker for active subscriptions.
 */
public interface Subscription extends Disposable {
}
