/*
 * Runnable scheduled by AnimationEndListener. It reaches the root activity through the fragment
 * and posts a DismissAlertTask onto that activity's UI thread.
 */
package app.order.ui;

import app.ui.DismissAlertTask;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.RootActivity;

public class UiRefreshTask implements Runnable {

    public final AnimationEndListener owner;

    public UiRefreshTask(AnimationEndListener animationEndListener) {
        owner = animationEndListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        WatchlistFragment screen = owner.screen;
        int flags = OrderMiniFragment.DEFAULT_FLAGS;
        RootActivity rootActivity = screen.app.rootActivity;
        // runOnUiThread runs the task at once when already on the UI thread, otherwise it queues
        // the task there.
        rootActivity.runOnUiThread(new DismissAlertTask(rootActivity));
    }
}
