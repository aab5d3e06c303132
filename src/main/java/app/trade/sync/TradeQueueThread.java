/*
 * A worker thread takes FIX messages from the shared reply queue, blocking while the queue is
 * empty, and passes each one to its AccountSyncHandler's processMessage. An interrupt during the
 * wait restores the interrupt flag, and the loop condition then ends the thread. Any exception is
 * printed and also ends the thread.
 */
package app.trade.sync;

import app.config.loader.TaskQueues;
import app.trade.cache.FixMessage;

import java.util.Objects;

public class TradeQueueThread extends Thread {
    public final AccountSyncHandler owner;

    public TradeQueueThread(AccountSyncHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                FixMessage receiver = null;
                TaskQueues notifier = this.owner.taskQueues;
                // The queue holder is read again from the owner on every pass.
                Objects.requireNonNull(notifier);

                try {
                    receiver = (FixMessage) (notifier).replyQueue.take();
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();   // keeps the stop signal for the loop
                }

                this.owner.processMessage(receiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
