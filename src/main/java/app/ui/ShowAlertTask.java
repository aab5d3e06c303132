/*
 * Shows a fragment in the activity's alert area and records it as pending, so that
 * DismissAlertTask can remove it later.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class ShowAlertTask implements Runnable {
    public final RootActivity activity;
    public final androidx.fragment.app.Fragment dialog;

    @Override
    public void run() {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Adding to the back stack lets the back action undo the replace.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(ViewIds.alertArea, dialog);
        fragmentTransaction.commit();
        // Recorded after commit, so the pending reference names the fragment that now fills the
        // alert area.
        activity.pendingFragment = dialog;
    }

    public ShowAlertTask(RootActivity activity, androidx.fragment.app.Fragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
