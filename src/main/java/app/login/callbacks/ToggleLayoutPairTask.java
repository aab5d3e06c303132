/*
 * Runnable that sets the left and right layouts visible or INVISIBLE, each from its own flag.
 * INVISIBLE keeps each layout's space, so hiding one side does not shift the other. A layout that
 * is null is skipped.
 */
package app.login.callbacks;

import android.view.View;

public class ToggleLayoutPairTask implements Runnable {
    public final WatchlistFragment screen;
    public final boolean leftVisible;
    public final boolean rightVisible;

    public ToggleLayoutPairTask(WatchlistFragment Screen, boolean LeftVisible, boolean RightVisible) {
        screen = Screen;
        leftVisible = LeftVisible;
        rightVisible = RightVisible;
    }

    @Override
    public void run() {
        if (screen.views.leftLayout != null) {
            screen.views.leftLayout.setVisibility(leftVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (screen.views.rightLayout != null) {
            screen.views.rightLayout.setVisibility(rightVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
