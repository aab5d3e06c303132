/*
 * Loads a URL into the chart web view, reaching the fragment through the ChartWebViewClient. That
 * client uses it to run its setChartURL javascript on the UI thread, and nothing happens if the
 * web view is not set.
 */
package app.chart.view;

import android.webkit.WebView;

public class LoadUrlRunnable implements Runnable {
    public final ChartWebViewClient client;
    public final String url;

    public LoadUrlRunnable(ChartWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        WebView webView = client.owner.views.chartWebView;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
