/*
 * WebView client that makes the host panel's web view visible once a page finishes loading, so it
 * can be kept hidden while loading.
 */
package app.keypad.v2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PadWebViewClient extends WebViewClient {

    public final WebPanel host;

    public PadWebViewClient(WebPanel host) {
        super();
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.webView.setVisibility(View.VISIBLE);
    }

}
