/*
 * Runnable that makes the given view visible, then requests a new layout pass for it.
 */
package app.util;

import android.view.View;

public final class ViewShower implements Runnable {
    public final View view;

    public ViewShower(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }
}
