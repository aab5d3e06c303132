/*
 * Removes the alert fragment that the activity recorded as pending, in its own fragment
 * transaction, and then forgets it. With no pending fragment, it does nothing.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class DismissAlertTask implements Runnable {
    public final RootActivity activity;

    @Override
    public void run() {
        if (activity.pendingFragment != null) {
            androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(activity.pendingFragment);
            fragmentTransaction.commit();
            // Clearing the reference makes a repeated run a no-op instead of a second remove of
            // the same fragment.
            activity.pendingFragment = null;
        }
    }

    public DismissAlertTask(RootActivity activity) {
        this.activity = activity;
    }
}
