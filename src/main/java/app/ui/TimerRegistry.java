package app.ui;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * The application's running timers by id (the session keeps the ids, e.g. the OTP timers).
 * Cancelling an id that is not running does nothing.
 */
public class TimerRegistry {
    public final HashMap<Integer, TimerTask> tasks = new HashMap<>();

    public synchronized void cancel(int id) {
        TimerTask task = tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
    }
}
