/*
 * Decides whether the unavailable label shows. It shows only when visible is false and either
 * there is no stock, or there is no bitmap and the web view is not visible.
 */
package app.chart.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class TextVisibilityRunnable implements Runnable {

    public final ChartFragment owner;
    public final boolean visible;

    public TextVisibilityRunnable(ChartFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        WebView webView = owner.views.chartWebView;
        // A missing web view counts as not displaying a chart.
        boolean displayChart = webView != null ?
                webView.getVisibility() == View.VISIBLE : false;
        boolean displayImage = owner.stock == null || (owner.chartBitmap == null && !displayChart);
        TextView textView = owner.views.unavailableLabel;

        if (textView != null) {
            // Example: with a stock set, chartBitmap null, the web view INVISIBLE and visible
            // false, displayImage is true and the label becomes VISIBLE.
            textView.setVisibility(visible || !displayImage ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
