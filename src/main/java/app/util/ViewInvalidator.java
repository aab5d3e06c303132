/*
 * Runnable that requests a new layout pass for the view, then marks it for redraw.
 */
package app.util;

import android.view.View;

public final class ViewInvalidator implements Runnable {
    public final View view;

    public ViewInvalidator(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
        view.invalidate();
    }
}
