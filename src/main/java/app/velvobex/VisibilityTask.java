/*
 * Shows the fragment's root layout or sets it to GONE, which also removes it from layout; a
 * missing root layout is skipped.
 */
package app.velvobex;

import android.view.View;

public class VisibilityTask implements Runnable {
    public final VelvoBexFragment screen;
    public final boolean visible;

    public VisibilityTask(VelvoBexFragment selector, boolean visible) {
        this.screen = selector;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (screen.views.rootLayout != null) {
            screen.views.rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
