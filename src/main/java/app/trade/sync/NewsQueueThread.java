/*
 * A worker thread takes records one at a time from the shared alert queue, blocking while the
 * queue is empty, and passes each one to its ResourceLoader's onRecord. An interrupt during the
 * wait restores the interrupt flag and ends the loop. Any exception from the handler is printed
 * and also ends the thread.
 */
package app.trade.sync;

import app.config.loader.TaskQueues;
import app.net2.DataRecord;

import java.util.Objects;

public class NewsQueueThread extends Thread {
    public final app.trade.sync.ResourceLoader owner;

    public NewsQueueThread(ResourceLoader owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                DataRecord record = null;
                TaskQueues queues = this.owner.taskQueues;
                // The queue holder is read again from the owner on every pass.
                Objects.requireNonNull(queues);

                try {
                    record = (DataRecord) (queues).alertQueue.take();
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }

                this.owner.onRecord(record);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
