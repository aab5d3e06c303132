/*
 * A Runnable whose run method has no effect.
 */
package app.ticket.equity;

public class EmptyTask implements Runnable {
    @Override
    public void run() {
        // do nothing
    }
}
