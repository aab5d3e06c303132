/*
 * Runnable that sets the height of the fragment's footer view: the given height while display mode
 * is active, and zero otherwise, which collapses the footer while leaving it in place.
 */
package app.login.callbacks;

import android.view.View;
import android.widget.AbsListView;

public class ResizeViewTask implements Runnable {
    public final WatchlistFragment screen;
    public final int height;

    public ResizeViewTask(WatchlistFragment Screen, int Height) {
        screen = Screen;
        height = Height;
    }

    @Override
    public void run() {
        View footer = screen.snapFooter;
        if (footer != null) {
            // The cast needs the footer's params to be AbsListView.LayoutParams, as for a view
            // placed in a list; any other params throw ClassCastException.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footer.getLayoutParams();
            params.height = screen.isDisplayModeActive() ? height : 0;
            screen.snapFooter.setLayoutParams(params);
        }
    }
}
