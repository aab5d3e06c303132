/*
 * Runnable that requests a new layout pass for the view without invalidating its drawing.
 */
package app.util;

import android.view.View;

public final class ViewLayoutRequester implements Runnable {
    public final View view;

    public ViewLayoutRequester(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
