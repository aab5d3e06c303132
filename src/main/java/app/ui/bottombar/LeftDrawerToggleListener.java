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
            // When the right panel's drawer is open, the activity's views are refreshed (which closes it)
            // and openDrawer is not called.
            if(activity.viewHolder != null && activity.viewHolder.drawer != null && activity.viewHolder.drawer.isDrawerOpen(activity.viewHolder.rightPanel)) {
                activity.refreshViews();
            } else if(activity.viewHolder != null && activity.viewHolder.drawer != null) {
                activity.viewHolder.drawer.openDrawer(activity.viewHolder.rightPanel);
            }
        }
    }
}
