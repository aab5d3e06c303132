/*
 * On a dialog's positive button, calls the delegate's onAppStart, finishes the activity and moves
 * its task to the back.
 */
package app.ui;

import android.content.DialogInterface;

import com.taltelin.mobilecore.RootActivity;

public class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final RootActivity activity;

    public ExitConfirmListener(RootActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // The instanceof test only fails for a null dialog, and any other button leaves the
        // activity running.
        if (!(dialog instanceof DialogInterface) || button != DialogInterface.BUTTON_POSITIVE)
            return;

        activity.appDelegate.onAppStart();

        activity.finish();
        activity.moveTaskToBack(true);
    }
}
