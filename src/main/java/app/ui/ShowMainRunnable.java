package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.RootActivity;

/**
 * Brings back the login screen after a logout: closes popups, resizes the layouts, shows the login
 * frame, hides the main view's pager, then scales the layout out.
 */
public class ShowMainRunnable implements Runnable {
    public final RootActivity activity;

    public ShowMainRunnable(RootActivity ra) {
        activity = ra;
    }

    @Override // java.lang.Runnable
    public void run() {
        // All popups are closed before the sizes are recalculated, so no popup stays sized to the
        // old layout.
        this.activity.closeAllPopups(false, false);
        this.activity.updateLayoutSizes();
        this.activity.loginView.isAnyConnected();
        ViewGroup contentLayout = this.activity.viewHolder.rightContainer;
        if (contentLayout != null) {
            // Each layout may be null and is then skipped.
            contentLayout.setVisibility(View.VISIBLE);
        }
        ViewGroup overlayLayout = this.activity.viewHolder.pager;
        if (overlayLayout != null) {
            // INVISIBLE, so the overlay keeps its layout space.
            overlayLayout.setVisibility(View.INVISIBLE);
        }
        RootActivity rootActivity = this.activity;
        // The scale-out is posted to the UI thread, and the settings refresh after it runs
        // straight away.
        rootActivity.runOnUiThread(new LayoutScaleOut(rootActivity));
        this.activity.settingsView.updateMenuVisibility();
    }
}
