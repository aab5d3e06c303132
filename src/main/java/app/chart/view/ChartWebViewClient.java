/*
 * On API 21 and later, every intercepted resource request also runs a javascript call that passes
 * the owner's chart URL into the page. The request itself is never replaced, so the page loads
 * normally.
 */
package app.chart.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.format.StockHelper;

import java.util.Locale;

/**
 * This class load chart url in  webview
 *
 */
public class ChartWebViewClient extends WebViewClient {

    public final ChartFragment owner;

    public ChartWebViewClient(ChartFragment owner) {
        this.owner = owner;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Locale.US keeps the formatting independent of the device locale.
        String script = String.format(Locale.US, "javascript:setChartURL(%s)", owner.infoSession.getChartUrl());
        // shouldInterceptRequest runs on a background thread, but WebView.loadUrl must run on the
        // UI thread, so the call goes through the activity.
        StockHelper.runOnUiThread(new LoadUrlRunnable(this, script), owner.activity);
        // Returning null lets the WebView fetch the resource itself.
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The pre-Lollipop overload intercepts nothing and runs no script.
        return null;
    }
}
