/*
 * Tears down the fragment's WebView: it detaches the view from the web container, clears history
 * and cache, destroys it and nulls the field so the init task builds a new one.
 */
package app.pelvavio.view;

import android.widget.RelativeLayout;

public class WebViewDestroyTask implements Runnable {
    public final PelvaVioFragment fragment;

    public WebViewDestroyTask(PelvaVioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RelativeLayout webContainer = fragment.viewHolder.getWebContainer();
        if (webContainer != null) {
            webContainer.removeView(fragment.webView);
        }
        if (fragment.webView != null) {
            fragment.webView.clearHistory();
            fragment.webView.clearCache(true);
            fragment.webView.destroy();
            fragment.webView = null;
        }
    }
}
