/*
 * Builds the fragment's WebView only when none exists and an activity is available, configures it
 * and adds it to the web container. If either condition fails the task does nothing. A run that
 * follows the destroy task therefore produces a new view.
 */
package app.pelvavio.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewInitTask implements Runnable {
    public final PelvaVioFragment fragment;

    public WebViewInitTask(PelvaVioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView == null && fragment.activity != null) {
            fragment.webView = new WebView(fragment.activity);
            // Both sizes are MATCH_PARENT (-1), so the view fills the web container.
            fragment.webView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.webView.setWebViewClient(new WebViewClient());
            fragment.webView.setWebChromeClient(new WebChromeClient());
            WebSettings settings = fragment.webView.getSettings();
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            // JavaScript is on, and wide viewport with overview mode lays pages out at their own
            // width and zooms out to fit.
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            RelativeLayout relativeLayout = fragment.viewHolder.getWebContainer();
            if (relativeLayout != null && fragment.webView != null) {
                relativeLayout.addView(fragment.webView);
            }
        }
    }
}
