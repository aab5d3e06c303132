/*
 * Closes the drawer's right panel when run, and viewHolder and its drawer must already be set, or
 * run throws NullPointerException.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class PanelShowTask implements Runnable {
    public final RootActivity activity;

    public PanelShowTask(RootActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityViews views = activity.viewHolder;
        views.drawer.closeDrawer(views.rightPanel);
    }
}
