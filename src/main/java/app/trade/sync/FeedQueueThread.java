/*
 * A worker thread takes messages one at a time from the shared order queue, blocking while the
 * queue is empty, and passes each one to its MessageHandler's onMessage. An interrupt during the
 * wait restores the interrupt flag and ends the loop. Any exception from the handler is printed
 * and also ends the thread.
 */
package app.trade.sync;

import app.config.loader.TaskQueues;
import app.trade.enums.Message;

import java.util.Objects;

public class FeedQueueThread extends Thread {
    public final app.trade.sync.MessageHandler owner;

    public FeedQueueThread(MessageHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Message message = null;
                TaskQueues queues = this.owner.taskQueues;
                // The queue holder is read again on every pass.
                Objects.requireNonNull(queues);

                try {
                    message = (Message) (queues).orderQueue.take();
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }

                this.owner.onMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
