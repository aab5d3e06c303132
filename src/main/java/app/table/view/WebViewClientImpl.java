/*
 * Acts as the WebView client of BrowserFragment: every link loads in the same WebView, and the
 * fragment's progress bar is shown when a page starts and hidden when it finishes.
 */
package app.table.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps every link inside the browser panel and shows its progress bar while a page loads.
 */
public class WebViewClientImpl extends WebViewClient {
    public final BrowserFragment fragment;

    public WebViewClientImpl(final BrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true after loadUrl tells WebView that this client has handled the navigation,
        // so the URL loads in place instead of being offered to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ProgressBar progressBar = this.fragment.browserViews.progressBar;
        // The layout may have no progress bar, so both callbacks check it first.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        ProgressBar progressBar = this.fragment.browserViews.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
