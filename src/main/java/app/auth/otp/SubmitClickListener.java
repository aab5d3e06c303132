/*
 * Click handler that looks up a URL for the current language in the fragment's chart cache and
 * loads it into a new web panel stored on the fragment. It then posts a ShowPopoverRunnable to the
 * UI thread to display that panel. Nothing happens when the lookup is empty or there is no host
 * activity.
 */
package app.auth.otp;

import android.view.View;

import app.ui.widget.dialog.Direction;
import app.field.DeviceType;
import app.format.StockHelper;
import app.keypad.v2.WebPanel;
import app.compat.StringUtils;

public class SubmitClickListener implements View.OnClickListener {

    public final OtpFragment owner;

    public SubmitClickListener(OtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        String auth = this.owner.quoteManager.chartCache.get(this.owner.appSettings.language);
        Direction mode = Direction.None;
        if (!StringUtils.isEmpty (auth)) {

            int w, h;
            // phone layout: 80% of the layout size, without anchor view
            boolean bPhoneLayout = this.owner.appSettings.deviceSize == DeviceType.Phone;
            // A phone uses 80% of the layout minimum, so a 400 px minimum width gives 320. Every
            // other device uses a fixed 840 by 560.
            w = bPhoneLayout ? ((int)(this.owner.appSettings.layoutMinWidth * 0.8)) : 840;
            h = bPhoneLayout ? ((int)(this.owner.appSettings.layoutMinHeight * 0.8)) : 560;
            if (bPhoneLayout)
                v = null;
            // Create and display webview popover
            if (this.owner.hostActivity != null) {
                this.owner.webPanel = new WebPanel (this.owner.hostActivity);
                this.owner.webPanel.loadUrl(auth);
                StockHelper.runOnUiThread(new ShowPopoverRunnable(this.owner, v, w, h, mode),
                        this.owner.hostActivity);
            }
        }

    }
}
