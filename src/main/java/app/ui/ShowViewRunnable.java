/*
 * Makes the root activity's left container visible again, undoing the GONE that
 * HideAnimationListener sets after a fade.
 */
package app.ui;

import android.view.View;
import com.taltelin.mobilecore.RootActivity;

public class ShowViewRunnable implements Runnable {
    public final RootActivity activity;

    public ShowViewRunnable(RootActivity ra) { activity = ra; }

    @Override
    public void run() {
        this.activity.viewHolder.leftContainer.setVisibility(View.VISIBLE);
    }
}
