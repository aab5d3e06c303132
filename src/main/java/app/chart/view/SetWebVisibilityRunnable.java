/*
 * Shows the chart web view with VISIBLE or hides it with INVISIBLE. TextVisibilityRunnable reads
 * this same visibility when deciding whether to show the unavailable label.
 */
package app.chart.view;

import android.view.View;
import android.webkit.WebView;

public class SetWebVisibilityRunnable implements Runnable {

    public final ChartFragment owner;
    public final boolean visible;

    public SetWebVisibilityRunnable(ChartFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        WebView webView = owner.views.chartWebView;
        if (webView != null) {
            webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
