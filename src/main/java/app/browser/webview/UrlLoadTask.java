/*
 * Runnable posted to the UI thread that makes the fragment's web view visible and loads the given
 * URL, doing nothing when there is no web view.
 */
package app.browser.webview;

import android.view.View;

public class UrlLoadTask implements Runnable {
    private final BrowserFragment f;
    private final String url;

    public UrlLoadTask(BrowserFragment f, String url) {
        this.f = f;
        this.url = url;
    }

    @Override
    public void run() {
        if (f.views.webView != null) {
            f.views.webView.setVisibility(View.VISIBLE);
            f.views.webView.loadUrl(url);
        }
    }
}
