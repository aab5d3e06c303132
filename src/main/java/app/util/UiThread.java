package app.util;

import android.os.Handler;
import android.os.Looper;

public class UiThread {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs a {@link Runnable} on the UI thread, or if current thread is the UI thread runs immediately
     *
     * @param runnable a Runnable to be executed on the UI Thread
     */
    public static void runOnUiThread(Runnable runnable) {
        // Off the main thread the runnable is queued and runs later; on it, the runnable runs
        // synchronously before this method returns.
        if (Thread.currentThread() != mainHandler.getLooper().getThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
