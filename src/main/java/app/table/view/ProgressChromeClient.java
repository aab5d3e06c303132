/*
 * WebChromeClient for BrowserFragment that copies each page-load progress report (0 to 100) onto
 * the fragment's progress bar.
 */
package app.table.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressChromeClient extends WebChromeClient {
    public final BrowserFragment fragment;

    public ProgressChromeClient(final BrowserFragment browserFragment) {
        super();
        this.fragment = browserFragment;
    }

    @Override
    public void onProgressChanged(final WebView webView, final int progress) {
        super.onProgressChanged(webView, progress);
        // Read on every call instead of cached, so a bar that is null now is skipped and a bar
        // assigned later is still used.
        ProgressBar progressBar = this.fragment.browserViews.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
