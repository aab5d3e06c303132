/*
 * A worker thread takes order items one at a time from the push queue, blocking while the queue is
 * empty, and passes each one to its WebResponseHandler's onMessage. The queues come from the
 * owner's notifier field. An interrupt during the wait restores the interrupt flag and ends the
 * loop. Any exception from the handler is printed and also ends the thread.
 */
package app.trade.sync;

import app.config.loader.TaskQueues;
import app.order.OrderItem;

import java.util.Objects;

public class OrderQueueThread extends Thread {
    public final app.trade.sync.WebResponseHandler owner;

    public OrderQueueThread(WebResponseHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                OrderItem item = null;
                TaskQueues queues = this.owner.notifier;
                // The notifier is read again on every pass.
                Objects.requireNonNull(queues);

                try {
                    item = (OrderItem) (queues).pushQueue.take();
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }

                this.owner.onMessage(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
