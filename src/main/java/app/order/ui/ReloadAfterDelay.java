/*
 * Shows the owner's popover anchored on changePwCtrl with the stored position and page size, then
 * schedules a RefreshRunnable for 500 ms later.
 */
package app.order.ui;

import android.os.Handler;

import app.ui.widget.dialog.Direction;

/**
 * Shows the popover, then runs a follow-up task after a delay.
 */
public class ReloadAfterDelay implements Runnable {
    public final OrderBookFragment owner;
    public final int position;
    public final int pageSize;

    public ReloadAfterDelay(OrderBookFragment fragment, int pos, int total) {
        owner = fragment;
        position = pos;
        pageSize = total;
    }

    @Override
    public void run() {
        owner.showPopoverFragment(owner.changePwCtrl, null, position, pageSize, Direction.None, true, true);
        // A no-argument Handler binds to the calling thread's Looper, so run needs to execute on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new RefreshRunnable(this), 500L);
    }
}
