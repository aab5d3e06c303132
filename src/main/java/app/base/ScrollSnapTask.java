/*
 * Runnable that reports a custom horizontal scroll view's scroll end to its listener, passing 0.
 * It fires only while the task is pending and not cancelled.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public class ScrollSnapTask implements Runnable {
    public final CustHorizontalScrollView sd;
    public boolean pending;
    public boolean started;
    public boolean cancelled;

    public ScrollSnapTask(CustHorizontalScrollView sd, boolean pending) {
        this.sd = sd;
        this.pending = false;
        this.started = false;
        this.cancelled = false;
        this.pending = pending;
    }

    @Override
    public void run() {
        if (pending && !cancelled) {
            // Clearing pending before the callback stops a second run of this same task from
            // firing again; started records that it did fire.
            pending = false;
            started = true;

            HScrollListener l = sd.scrollListener;

            if (null != l)
                l.onScrollEnd(sd, 0);
        }
    }
}
