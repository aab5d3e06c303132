package app.ui.bottombar;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

/**
 * Bottom bar click listener. It does nothing until the fragment's host is set, and it requires
 * that host to be a RootActivity.
 */
public class LeftDrawerToggleListener implements View.OnClickListener {
    public final BottomAreaFragment host;

    /**
     * Initialize a new instance of the LeftDrawerToggleListener class
     *
     * @param context Container reference
     */
    public LeftDrawerToggleListener(BottomAreaFragment context) {
        this.host = context;
    }

    @Override
    public void onClick(View view) {
        // Toggle drawer
        if(this.host.host != null) {
            final RootActivity activity = (RootActivity) this.host.host;
            // When the check on the right panel holds, the activity's views are refreshed and m is
            // not called.
            if(activity.viewHolder.drawer.k(activity.viewHolder.rightPanel)) {
                activity.refreshViews();
            } else if(activity.viewHolder != null && activity.viewHolder.drawer != null) {
                activity.viewHolder.drawer.m(activity.viewHolder.rightPanel);
            }
        }
    }
}
