package app.browser.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that the browser page opens inside its web view, and shows the progress bar
 * while a page loads.
 */
public class BrowserWebViewClient extends WebViewClient {
    private final BrowserFragment f;

    public BrowserWebViewClient(BrowserFragment f) {
        this.f = f;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (f.views.progressBar != null) {
            f.views.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (f.views.progressBar != null) {
            f.views.progressBar.setVisibility(View.GONE);
        }
    }
}
