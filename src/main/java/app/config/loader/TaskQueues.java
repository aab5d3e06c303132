/*
 * Holds one lazily created shared object with six unbounded blocking queues that any thread can
 * put to and take from. The queues are final and raw-typed, so they accept elements of any type.
 */
package app.config.loader;

import app.base.SubscriptionRegistry;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueues extends SubscriptionRegistry {

    public static TaskQueues instance;

    public final BlockingQueue pushQueue = new LinkedBlockingQueue();
    public final BlockingQueue replyQueue = new LinkedBlockingQueue();
    public final BlockingQueue orderQueue = new LinkedBlockingQueue();
    public final BlockingQueue quoteQueue = new LinkedBlockingQueue();
    public final BlockingQueue alertQueue = new LinkedBlockingQueue();
    public final BlockingQueue logQueue = new LinkedBlockingQueue();

    /**
     * Synchronized so two threads making the first call cannot each build their own instance.
     */
    public static synchronized TaskQueues getInstance() {
        if (instance == null) {
            TaskQueues instance = new TaskQueues();
            TaskQueues.instance = instance;
        }
        return instance;
    }
}
