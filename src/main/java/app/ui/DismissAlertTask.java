package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class DismissAlertTask implements Runnable {
    public final RootActivity activity;

    @Override
    public void run() {
        // Does nothing when no alert is tracked. The reference is cleared after removal, so repeat
        // runs do nothing.
        if (activity.pendingFragment != null) {
            b.k.a.g0 fm = (b.k.a.g0) activity.q();
            b.k.a.a_2 fragmentTransaction = new b.k.a.a_2(fm);
            fragmentTransaction.r(activity.pendingFragment);
            fragmentTransaction.f();
            activity.pendingFragment = null;
        }
    }

    public DismissAlertTask(RootActivity activity) {
        this.activity = activity;
    }
}
