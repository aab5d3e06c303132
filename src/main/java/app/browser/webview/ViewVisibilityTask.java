/*
 * Runnable for the UI thread that switches between the web view and the service label: true shows
 * the web view and hides the label, false does the reverse, and INVISIBLE keeps their layout
 * space.
 */
package app.browser.webview;

import android.view.View;

public class ViewVisibilityTask implements Runnable {
    private final BrowserFragment f;
    private final Boolean param;

    public ViewVisibilityTask(BrowserFragment f, Boolean param) {
        this.f = f;
        this.param = param;
    }

    @Override
    public void run() {
        if (f.views.serviceLabel != null) {
            f.views.serviceLabel.setVisibility(param ? View.INVISIBLE : View.VISIBLE);
        }
        if (f.views.webView != null) {
            f.views.webView.setVisibility(param ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
