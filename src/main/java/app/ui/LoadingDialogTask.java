/*
 * Shows or hides the root activity's full-screen loading dialog with the given label. It is packed
 * as a Runnable, and because it changes views it must run on the UI thread. Nothing happens if
 * either the dialog or its loading view is missing.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taltelin.mobilecore.RootActivity;

public class LoadingDialogTask implements Runnable {

    public final RootActivity activity;

    public final String message;
    public final boolean visible;

    public LoadingDialogTask(RootActivity owner, String msg, boolean vis) {
        activity = owner;

        message = msg;
        visible = vis;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null || activity.loadingView == null)
            return;

        activity.loadingView.setLabel(message);

        if (visible) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.progressDialog.show();
            // The content view is set after show(), and the window attributes are widened to
            // MATCH_PARENT after that, so the dialog fills the whole screen.
            activity.progressDialog.setContentView(activity.loadingView);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(activity.progressDialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            activity.progressDialog.getWindow().setAttributes(lp);
        } else {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.progressDialog.dismiss();
        }
    }
}
