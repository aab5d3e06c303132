/*
 * Holds the agreement panel's views, which the AccountPage runnables reach through agreementHolder
 * to relabel buttons and show or hide the icon and label.
 */
package app.login.ui;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

public class AgreementViewHolder {
    public TextView label;
    public CustButton primaryButton;
    public CustButton secondaryButton;
    public ImageView icon;
    public WebView webView;
}
