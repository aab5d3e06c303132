/*
 * Holds the fragment's views, found in onCreateView; each starts null and stays null if the layout
 * lacks it, so callers check before use.
 */
package app.browser.webview;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ViewHolder {
    public TextView title = null;
    public ImageView titleTopImage = null;
    public RelativeLayout titleLayout = null;
    public CustImageButton backButton = null;
    public WebView webView = null;
    public ProgressBar progressBar = null;
    public TextView serviceLabel = null;
}
