/*
 * Waits for the first layout pass in which the view has a non-zero width and height. It then
 * removes itself, copies the measured size into the owner's popover width and height unless the
 * owner already has a size, and calls onDataReady. Passes with a zero dimension do nothing, so the
 * listener stays registered.
 */
package app.ui.bottombar;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public class ResizeListener implements ViewTreeObserver.OnGlobalLayoutListener{
    public final WatchlistFragment owner;
    public final View view;

    public ResizeListener(WatchlistFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        int width = this.view.getMeasuredWidth();
        int height = this.view.getMeasuredHeight();
        // Wait until the view has been measured
        if (width > 0 && height > 0) {
            ViewTreeObserver vto = this.view.getViewTreeObserver();
            // Removal is attempted only on a live observer.
            if (vto != null && vto.isAlive()) {
                vto.removeOnGlobalLayoutListener(this);
            }

            // Keep a size that was already set
            if (! owner.hasSize) {
                owner.popoverWidth = width;
                owner.popoverHeight = height;
            }

            owner.onDataReady();
        }
    }
}
