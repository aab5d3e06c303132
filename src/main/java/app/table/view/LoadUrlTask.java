package app.table.view;

import android.view.View;
import android.webkit.WebView;

/**
 * Shows the web view and loads the URL on the UI thread.
 */
public class LoadUrlTask implements Runnable {
    public final BrowserFragment fragment;
    public final String url;

    public LoadUrlTask(final BrowserFragment browserFragment, final String url) {
        this.fragment = browserFragment;
        this.url = url;
    }

    @Override
    public void run() {
        // setVisibility runs only after the null check below, so a missing web view is skipped.
        WebView webView = this.fragment.browserViews.webView;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(this.url);
        }
    }
}
