/*
 * Runnable that puts two views in opposite states: the flag makes the active view visible and the
 * inactive one INVISIBLE, and a false flag does the reverse; null views are skipped.
 */
package app.login.callbacks;

import android.view.View;

public class ToggleViewPairTask implements Runnable {
    public final WatchlistFragment screen;
    public final boolean visible;

    public ToggleViewPairTask(WatchlistFragment Screen, boolean Visible) {
        screen = Screen;
        visible = Visible;
    }

    @Override
    public void run() {
        if (screen.views.activeView != null) {
            screen.views.activeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (screen.views.inactiveView != null) {
            screen.views.inactiveView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
