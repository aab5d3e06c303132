package app.eventbus;

import app.compat.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Base class for messages sent by a certain type
 */
public abstract class SenderMessage implements Message {
    /**
     * Rejects a null sender. The weak reference and class names are not stored.
     */
    public SenderMessage(Object sender) {
        StringUtils.requireNonNull(sender, "sender is null");
        new WeakReference<>(sender);

        // get the class names
        getClass().getName();
        sender.getClass().getName();
    }
}
