/*
 * RelativeLayout that inflates the web page layout into itself, finds the top container and the
 * WebView, and turns on zoom, JavaScript and DOM storage. loadUrl hides the WebView and loads only
 * URLs that URLUtil accepts. applyBackground colours the top container.
 */
package app.keypad.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.core.mobile.R;
import app.config.AppSettings;
import app.order.util.UiUtil;

/**
 * Панель для отображения веб-страницы
 */
public class WebPanel extends RelativeLayout {

    public AppSettings appearance;

    public ViewGroup topContainer;

    public WebView webView;

    public WebPanel(Context context) {
        super(context, null);

        // Assigned but not read elsewhere in this class.
        this.appearance = AppSettings.getInstance();

        LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this panel lets the findViewById calls below search the panel itself.
        layout.inflate(R.layout.page_web_view, this, true);

        this.topContainer = findViewById(R.id.viewTop);
        this.webView = findViewById(R.id.webView);

        WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The client receives this panel, so it can reach the panel's views.
        this.webView.setWebViewClient(new PadWebViewClient(this));
    }

    public void loadUrl(String url) {
        if (this.webView != null) {
            // The view is hidden before loading; an invalid URL skips the load and leaves it
            // hidden.
            this.webView.setVisibility(View.INVISIBLE);
            if (URLUtil.isValidUrl(url)) {
                this.webView.loadUrl(url);
            }
        }
    }

    public void applyBackground() {
        if (this.topContainer != null) {
            // Does nothing if the top container was not found in the layout.
            this.topContainer.setBackgroundColor(UiUtil.getColor(R.color.BDCOLOR_WEBVIEW));
        }
    }
}
