/*
 * Clears the loading look set by LoadingBackgroundRunnable: the divider turns transparent and
 * progressBar becomes GONE, so it no longer takes layout space. Missing views are skipped.
 */
package app.trade.amend;

import android.graphics.Color;
import android.view.View;

public class LoadingResetRunnable implements Runnable {
    public final AmendOrderFragment controller;

    public LoadingResetRunnable(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.views.divider != null) {
            controller.views.divider.setBackgroundColor(Color.TRANSPARENT);
        }
        if (controller.views.progressBar != null) {
            controller.views.progressBar.setVisibility(View.GONE);
        }
    }
}
