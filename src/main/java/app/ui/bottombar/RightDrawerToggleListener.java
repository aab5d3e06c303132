package app.ui.bottombar;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

/**
 * Bottom bar click listener that acts only when the host is set, and requires that host to be a
 * RootActivity.
 */
public class RightDrawerToggleListener implements View.OnClickListener {
    public final BottomAreaFragment host;

    /**
     * Initialize a new instance of the RightDrawerToggleListener class
     *
     * @param context Container reference
     */
    public RightDrawerToggleListener(BottomAreaFragment context) {
        this.host = context;
    }

    @Override
    public void onClick(View view) {
        // Toggle drawer
        if(this.host.host != null) {
            final RootActivity activity = (RootActivity) this.host.host;
            // When the bottom panel's drawer is open, the activity updates its views (which closes it)
            // and openDrawer is not called.
            if(activity.viewHolder != null && activity.viewHolder.drawer != null && activity.viewHolder.drawer.isDrawerOpen(activity.viewHolder.bottomPanel)) {
                activity.updateViews();
            } else if(activity.viewHolder != null && activity.viewHolder.drawer != null) {
                activity.viewHolder.drawer.openDrawer(activity.viewHolder.bottomPanel);
            }
        }
    }
}
