/*
 * Timer task that starts the held thread when a Timer runs it, so a thread start can be delayed.
 */
package app.format;

import java.util.TimerTask;

public final class ThreadStarter extends TimerTask {

    public final Thread thread;

    public ThreadStarter(Thread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public void run() {
        // Thread.start throws IllegalThreadStateException the second time, so this task must be
        // scheduled to run only once.
        thread.start();
    }
}
