/*
 * Holds the browser screen's views, which BrowserFragment.onCreateView fills. A view missing from
 * the layout leaves its field null, so every user checks it first.
 */
package app.table.view;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class BrowserViewHolder {
    public RelativeLayout titleLayout = null;
    public CustImageButton backButton = null;
    /**
     * Loaded by LoadUrlTask and cleared in BrowserFragment.onDestroy.
     */
    public WebView webView = null;
    public TextView titleView = null;
    public ImageView imageTop = null;
    /**
     * Updated by ProgressChromeClient on each progress report.
     */
    public ProgressBar progressBar = null;

    public BrowserViewHolder(BackClickListener backClickListener) {
    }
}
