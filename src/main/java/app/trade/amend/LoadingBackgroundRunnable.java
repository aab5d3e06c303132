/*
 * Puts the controller's screen into its loading look: the divider takes the theme's loading
 * background colour and progressBar becomes visible. LoadingResetRunnable undoes both; missing
 * views are skipped.
 */
package app.trade.amend;

import android.view.View;

import app.format.StockHelper;
import app.ui.ThemeKey;

public class LoadingBackgroundRunnable implements Runnable {
    public final AmendOrderFragment controller;

    public LoadingBackgroundRunnable(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.views.divider != null) {
            controller.views.divider.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_LOADING));
        }
        if (controller.views.progressBar != null) {
            controller.views.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
