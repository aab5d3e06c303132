/*
 * Defers a background change: when run, it hands the captured view and drawable to the host's
 * setViewBackground and makes no null checks of its own.
 */
package app.ui.bottombar;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableSetter implements Runnable {
    public final WatchlistFragment host;
    public final View targetView;
    public final Drawable drawable;
    public DrawableSetter(WatchlistFragment host, View targetView, Drawable drawable) {
        this.host = host;
        this.targetView = targetView;
        this.drawable = drawable;
    }
    @Override
    public void run() {
        host.setViewBackground(targetView, drawable);
    }
}
