/*
 * Loads the given URL into the owner's chart web view when that view exists. As a Runnable it can
 * be handed to the UI thread, where WebView calls must run.
 */
package app.chart.view;

import android.webkit.WebView;

public class LoadUrlAltRunnable implements Runnable {

    public final ChartFragment owner;
    public final String url;

    public LoadUrlAltRunnable(ChartFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }
    @Override
    public void run() {
        WebView webView = owner.views.chartWebView;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
